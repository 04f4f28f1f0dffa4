/*
 * Turns plugin configuration XML into a list of Plugin objects with Android's pull parser. Each
 * Plugin start tag creates an object filled from its className, versionName, versionCode and
 * pluginType attributes. A Params tag inside it starts a fresh map, each tag nested in Params adds
 * its name and text, closing Params attaches the map, and closing Plugin appends the object. The
 * list keeps document order, which GodSDKAnalytics uses to pick its first analytics plugin.
 */
package com.lanveria.godsdk.core;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 配置文件解析类，负责智能SDK配置文件的解析工作，解析出xml中配置的各个插件的具体配置数据。
 */
public class GodSDKConfigParser {
	
	  /**
	   * 插件特有的配置标签，注意，大小写要保持一致
	   */
	private static final String MARK_PLUGIN = "Plugin";
	/**
	 * Tag names are matched with equals, so case must match exactly.
	 */
	private static final String MARK_PARAMS = "Params";
	
	/**
	 * 解析配置文件，将其解析成一个Plugin列表，并返回
	 * @throws XmlPullParserException
	 * @throws IOException
	 * @throws Exception
	 */
	public static List<Plugin> parse(InputStream in,String encoding) throws XmlPullParserException, IOException, Exception {
	    XmlPullParser parser = Xml.newPullParser();
	    parser.setInput(in, encoding);
	    
	    // Created on the START_DOCUMENT event, which the pull parser reports first after setInput,
	    // so a completed parse returns a list, empty if no Plugin tag appears.
	    List<Plugin> plugin_list = null;
	    
	    /**
	     * 标记是否开始解析Plugin标签 
	     */
	    boolean isStartPluginMark = false;
	    
	    /**
	     * 标记是否开始解析Param标签 
	     */
	    boolean isStartParamsMark = false;
	    
	    Plugin plugin = null;
	    Map<String,String> params = null;//参数map
	    
	    int event_type = parser.getEventType();
	    
	    while (event_type != XmlPullParser.END_DOCUMENT) {
	    	// Null for text events. name is only dereferenced in the tag cases, and text or other
	    	// events fall through the switch unchanged.
	    	String name = parser.getName();
	    	switch (event_type) {
	    	case XmlPullParser.START_DOCUMENT: {
	    		plugin_list = new ArrayList<Plugin>();		
	    	}
	    		break;
	    	case XmlPullParser.START_TAG: {
	    		GodSDK.getInstance().getDebugger().i("START_TAG name == " + name);
	    		
	    		if (name.equals(MARK_PLUGIN)) {//如果是 Plugin标签
	    			isStartPluginMark = true;
	    			/**
	    			 *  获取节点中的属性值
	    			 */
	    			String pluginType = parser.getAttributeValue(null, "pluginType");
	    			GodSDK.getInstance().getDebugger().d("pluginType == " + pluginType);
		    		plugin = new Plugin();//实例化一个Plugin对象
		    		//获取到属性的值 
					for (int i = 0; i < parser.getAttributeCount(); i++) {
						String attrName = parser.getAttributeName(i);
						String attrValue = parser.getAttributeValue(i);
						
						if (attrName.equals(Plugin.CLASS_NAME)) {//类名
							plugin.setClassName(attrValue);
						} else if (attrName.equals(Plugin.VERSION_NAME)) {//插件版本名
							plugin.setVersionName(attrValue);
						} else if (attrName.equals(Plugin.VERSION_CODE)) {//插件版本编码
							plugin.setVersionCode(attrValue);
						} else if(attrName.equals(Plugin.PLUGIN_TYPE)){//插件类型
							plugin.setPluginType(attrValue);
						}
					
					}
					
	    		} else if (isStartPluginMark && name.equals(MARK_PARAMS)) {
	    			isStartParamsMark = true;
	    			params = new HashMap<String, String>();//实例化参数map
	    		} else if (isStartParamsMark) {
	    			
	    			String paramsName = name;//标签名
	    			// nextText reads the element's text and leaves the parser on its END_TAG,
	    			// which parser.next() at the loop end then steps over, so parameter tags never
	    			// reach the END_TAG case. For example, <appKey>abc</appKey> stores appKey=abc.
	    			// A parameter element holding child tags makes nextText throw.
	    			String paramsValue = parser.nextText();//获取标签的值
	    			
	    			params.put(paramsName, paramsValue);//将其放入params
	    			GodSDK.getInstance().getDebugger().i("Params TEXT == " + paramsName + " = " + paramsValue);
	    			
	    			
	    		}
	    	}
	    		break;
	    	case XmlPullParser.END_TAG: 
	    		GodSDK.getInstance().getDebugger().i("END_TAG name == " + name);
	    		// A Plugin with no Params element keeps null params.
	    		if (isStartPluginMark && name.equals(MARK_PARAMS) ) {
	    			plugin.setParams(params);
	    			isStartParamsMark = false;
	    			
	    		} else if (name.equals(MARK_PLUGIN)) {
	    			plugin_list.add(plugin);
	    			isStartPluginMark = false;
	    		}
	    		break;
	    	}
		    event_type = parser.next();
	    }
	    GodSDK.getInstance().getDebugger().i("List<Plugin> == " + plugin_list);
		return plugin_list;
	}
	
	/**
	 * Plugin标签对应的配置对象。属性className、versionName、versionCode、pluginType取自Plugin标签的同名属性，
	 * Params标签中的每个子标签以 标签名=文本 的形式保存在params中。
	 */
	public static class Plugin {
		/**
		 * 第三方插件配置属性
		 */
		public static final String CLASS_NAME = "className"; 
		public static final String VERSION_NAME = "versionName"; 
		public static final String VERSION_CODE = "versionCode"; 	
		public static final String PLUGIN_TYPE = "pluginType";
		
		/**
		 * 具体参数的保存
		 */
		private String versionName;//插件的版本名称
		private String versionCode;//插件的版本编码
		private String className;//插件类路径
		private String pluginType;//插件类型
		private Map<String,String> params;
			
		public String getVersionName() {
			return versionName;
		}

		public void setVersionName(String versionName) {
			this.versionName = versionName;
		}

		public String getVersionCode() {
			return versionCode;
		}

		public void setVersionCode(String versionCode) {
			this.versionCode = versionCode;
		}


		public String getClassName() {
			return className;
		}

		public void setClassName(String className) {
			this.className = className;
		}
		
		public String getPluginType() {
			return pluginType;
		}

		public void setPluginType(String pluginType) {
			this.pluginType = pluginType;
		}

		public Map<String, String> getParams() {
			return params;
		}

		public void setParams(Map<String, String> params) {
			this.params = params;
		}

		@Override
		public String toString() {
			return "Plugin [versionName=" + versionName + ", versionCode="
					+ versionCode + ", className=" + className
					+ ", pluginType=" + pluginType + ", params=" + params
					+ "]";
		}


		
	}
	
	
}
