/*
 * Keeps typed key/value settings in four in-memory maps, backed by a private file named after the
 * given name plus ".sp". The constructor calls resolve, which loads the file into the maps, and
 * the getters read only the maps. edit hands out a single Editor whose put and clear calls change
 * those same maps at once, so reads see the changes before any commit. commit writes every entry
 * of all four maps as "type,key,value" lines, closes the stream and drops the Editor, so the next
 * edit opens the file again.
 */
package com.lanveria.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class SharedPreference {
	private Context ctx;
	private String name;
		
	private Map<String,Integer> intvalues;
	private Map<String,String> stringvalues;
	private Map<String,Boolean> booleanvalues;
	private Map<String,Long> longvalues;
	
	/**
	 * Set from the first edit() until a successful commit; while it is set, edit() returns it and
	 * does not reopen fos.
	 */
	private Editor editor;
	private FileOutputStream fos;
	private FileInputStream fis;
	
	public SharedPreference(Context ctx,String name) {
		this.ctx = ctx;
		this.name = name;
		intvalues = new HashMap<String, Integer>();
		stringvalues = new HashMap<String, String>();
		booleanvalues = new HashMap<String, Boolean>();
		longvalues = new HashMap<String,Long>();
		resolve();
	}
	
	/**
	 * MODE_PRIVATE empties the file as soon as edit() first runs, and again at the first edit()
	 * after each commit. It stays empty until commit rewrites it in full.
	 */
	public Editor edit() {
		if (editor == null) {
			try {
				fos = ctx.openFileOutput(name + ".sp",Context.MODE_PRIVATE);
			} catch (Exception e) {
				e.printStackTrace();
			} 
			editor = new Editor();
		}
		return editor;
	}
	
	public boolean getBoolean(String key,boolean defValue) {
		// A key is found only in the map of the type it was stored under, so a value saved with
		// putInt is not returned by getLong.
		return booleanvalues.containsKey(key) ? booleanvalues.get(key) : defValue;
	}
	
	public int getInt(String key,int defValue) {
		return intvalues.containsKey(key) ? intvalues.get(key) : defValue;
	}
	
	public long getLong(String key,long defValue) {
		return longvalues.containsKey(key) ? longvalues.get(key) : defValue;
	}
	
	public String getString(String key,String defValue) {
		return stringvalues.containsKey(key) ? stringvalues.get(key) : defValue;
	}
	
	public void resolve() {
		intvalues.clear();
		stringvalues.clear();
		booleanvalues.clear();
		longvalues.clear();
		try {
			// A missing file leaves all maps empty, and then every getter returns its default.
			fis = ctx.openFileInput(name + ".sp");
		} catch (FileNotFoundException e) {
		}
		BufferedReader br = null;
		if (fis != null) {
			br = new BufferedReader(new InputStreamReader(fis));
		}
		if (br != null) {
			try {
				String line;
				while((line = br.readLine()) != null) {
					if (!line.equals("")) {
						// Keys and string values are URL-encoded when written, so a comma inside
						// them is stored as %2C and the split gives three fields. For example,
						// "int,level,3" becomes key "level" with value 3.
						String[] temp = line.split(",");
						// Lines with fewer than three fields, and lines whose type tag is not one
						// of the four known ones, are skipped.
						if (temp.length >= 3) {
							String key = URLDecoder.decode(temp[1]);
							String value = URLDecoder.decode(temp[2]);
							if (temp[0].equals("int")) {
								intvalues.put(key, Integer.parseInt(value));
							} else if (temp[0].equals("string")) {
								stringvalues.put(key, value);
							} else if (temp[0].equals("boolean")) {
								booleanvalues.put(key, Boolean.parseBoolean(value));
							} else if(temp[0].equals("long")) {
								longvalues.put(key, Long.valueOf(value));
							}
						}
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	public class Editor {
		private Editor() {
			
		}
		
		public Editor clear() {
			// Empties only the maps; the file loses these entries at the next commit, which
			// rewrites it from the maps.
			intvalues.clear();
			stringvalues.clear();
			booleanvalues.clear();
			longvalues.clear();
			return this;
		}
		
		public boolean commit() {
			try {
				// Writes the full contents of every map, not just the changes, because edit()
				// emptied the file. Ints come first, then strings, booleans and longs, each in
				// HashMap iteration order.
				BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(fos));
				for(String key : intvalues.keySet()) {
					bw.write("int," + URLEncoder.encode(key) + "," + intvalues.get(key) + "\r\n");
				}
				for(String key : stringvalues.keySet()) {
					// Only string values are URL-encoded, since numbers and booleans cannot
					// contain a comma.
					bw.write("string," + URLEncoder.encode(key) + "," + URLEncoder.encode(stringvalues.get(key)) + "\r\n");
				}
				for(String key : booleanvalues.keySet()) {
					bw.write("boolean," + URLEncoder.encode(key) + "," + booleanvalues.get(key) + "\r\n");
				}
				for(String key : longvalues.keySet()) {
					bw.write("long," + URLEncoder.encode(key) + "," + longvalues.get(key) + "\r\n");
				}
				bw.flush();
				bw.close();
				fos.flush();
				fos.close();
				// the stream is closed, so the next edit() opens a new one
				editor = null;
				return true;
			} catch (Exception e) {
				e.printStackTrace();
			} 
			// On failure editor stays set, so later edit() calls return this Editor with the same
			// stream.
			return false;
		}
		
		public Editor putBoolean(String key,boolean value) {
			booleanvalues.put(key, value);
			return this;
		}
		
		public Editor putInt(String key,int value) {
			intvalues.put(key, value);
			return this;
		}
		

		
		public Editor putLong(String key,long value)
		{
			longvalues.put(key, value);
			return this;
		}
		
		public Editor putString(String key,String value) {
			stringvalues.put(key, value);
			return this;
		}
	}
}
