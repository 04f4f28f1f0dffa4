/*
 * Checks Xml2Json.convert. Attributes become string fields, and children go under "children",
 * keyed by position from "1" with their text trimmed. Malformed input or a DOCTYPE gives an empty
 * object.
 */
package com.lanveria.entity.common;

import static org.junit.Assert.assertEquals;

import com.lanveria.testing.AppTestRunner;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class Xml2JsonTest {
    @Test
    public void attributesAndChildrenInDocumentOrder() throws Exception {
        JSONObject json = Xml2Json.convert("<level id=\"3\"><name> Sky </name><name>Sea</name></level>");
        JSONObject level = json.getJSONObject("level");
        assertEquals("3", level.getString("id"));
        JSONObject children = level.getJSONObject("children");
        assertEquals("Sky", children.getJSONObject("1").getString("name"));
        assertEquals("Sea", children.getJSONObject("2").getString("name"));
    }

    @Test
    public void malformedXmlOrADoctypeGivesAnEmptyObject() throws Exception {
        assertEquals(0, Xml2Json.convert("<a><b></a>").length());
        // A document declaring a DOCTYPE is refused as a whole and its entity is never expanded.
        assertEquals(0, Xml2Json.convert("<!DOCTYPE a [<!ENTITY e SYSTEM \"file:///etc/passwd\">]><a>&e;</a>").length());
    }
}
