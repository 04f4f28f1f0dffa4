/*
 * Parses an XML string with DOM and converts the document's first child node to JSON through the
 * recursive parseNode. An element with no attributes and no child elements maps to its trimmed
 * text; any other element maps to an object holding its attributes plus a "children" object keyed
 * "1", "2", ... in document order. For <a x="1"><b>hi</b><b>yo</b></a> the result is
 * {"a":{"x":"1","children":{"1":{"b":"hi"},"2":{"b":"yo"}}}}.
 */
package com.lanveria.entity.common;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class Xml2Json {
    public static JSONObject convert(String xml) throws JSONException {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Reject DOCTYPE declarations so no external entities are resolved.
        try {
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException e) {
        }
        DocumentBuilder docBuilder = null;
        try {
            docBuilder = factory.newDocumentBuilder();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        }

        JSONObject root = new JSONObject();
        Document doc = null;
        try {
            // On a SAX or I/O error the error is printed and root is returned empty.
            doc = docBuilder.parse(new ByteArrayInputStream(xml.getBytes()));
            Node node = doc.getFirstChild();
            parseNode(node,root);

        } catch (SAXException e) {
            e.printStackTrace(); 
        } catch (IOException e) { 
            e.printStackTrace();
        }
        return root;
    }

    
    public static void parseNode(Node node, JSONObject input)throws JSONException
    {
    	String value = "";
    	JSONObject  nodeObject = null;

    	String nodeName = node.getNodeName();
    	 
    	    boolean bhasAttrs = false;
    	    NamedNodeMap ownerAttributes = node.getAttributes(); 
    	    // Attributes force an object value, and then the element's text is not kept: <c
    	    // k="v">t</c> gives {"c":{"k":"v"}}.
    	    if(ownerAttributes != null && ownerAttributes.getLength() > 0)
    	    {
    	        int attributeCount = ownerAttributes.getLength(); 
    	        if(!bhasAttrs)
    	        {
    	        	nodeObject = new JSONObject(); 
    	        }
    	        for(int j = 0; j< attributeCount; j++)
    	        {
    	        	Node attribute = ownerAttributes.item(j);
    	            nodeObject.put(attribute.getNodeName(),attribute.getNodeValue());
    	        }
            
    	    }

    	    Node childNode = node.getFirstChild();
    	    
    	    int count = 0;
    	    JSONObject children = null;
    	    while(childNode != null)
    	    {
    	        switch(childNode.getNodeType())
    	        {
    	            case Node.TEXT_NODE:
    	                // Only TEXT_NODE content is gathered; CDATA sections, comments and other
    	                // node types fall through the switch.
    	                value += childNode.getNodeValue();
    	                break;
    	            case Node.ELEMENT_NODE:
    	            	if(nodeObject == null)
        	            {
        	            	nodeObject = new JSONObject();
        	            }
    	            	if(children == null)
    	            	{
    	            		children = new JSONObject();
    	            		// The children object is put after the attributes, so it replaces an
    	            		// attribute literally named children.
    	            		nodeObject.put("children", children);
    	            	}
    	            	
    	            	JSONObject theNode = new JSONObject();
    	                parseNode(childNode, theNode);
    	                count++;
    	                // count is incremented before use, so keys start at "1"; each child is
    	                // wrapped in its own object keyed by its tag name, which keeps repeated
    	                // tag names apart.
    	                children.put(String.format("%d",count), theNode);
    	                break;
    	        }
    	        childNode = childNode.getNextSibling();
    	    }
    	    
    	    if(nodeObject == null){
    	    	 // Text is trimmed here, so <b>  hi </b> gives "hi" and an empty element gives "".
    	    	 input.put(nodeName, value.trim());
    	    }
    	    else{
    	    	 input.put(nodeName, nodeObject);
    	    }
       
    }
}
