/*
 * Converts org.json trees into plain HashMap and ArrayList structures, and reads typed fields with
 * fallbacks. toMap and toList hand each element to toNative, which calls back into them for nested
 * objects and arrays, so the result is built depth-first. The string entry points print parse
 * errors instead of throwing: toMap returns null, and parseList returns an empty list.
 */
package com.pribetra.plugin.json;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonConvert {
	
	private JsonConvert(){}
	
	public static Map toMap(final String json) {
		if(null != json) {
			try {
				// Parse failures are printed and fall through to the null return, the same result
				// as a null argument.
				return toMap(new JSONObject(json));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	public static List parseList(final String json) { 
		// rst starts as an empty list, so malformed text gives an empty list rather than null.
		List rst = new ArrayList();
		try {
			rst = toList(new JSONArray(json));
		} catch (JSONException e) {
			e.printStackTrace();
		} 
		return rst;
	}
	
	public static String getString(final JSONObject object, final String name) {
		String rst = null;
		try {
			rst = object.has(name) ? object.getString(name) : null;
		} catch (Exception e) {
			rst = null;
		}
		return rst;
	}
	
	public static int getInt(final JSONObject object, final String name, final int def) {
		int rst = def;
		try {
			rst = object.has(name) ? object.getInt(name) : def;
		} catch (Exception e) {
			rst = def;
		}
		return rst;
	}
	
	public static long getLong(final JSONObject object, final String name, final long def) {
		long rst = def;
		try {
			rst = object.has(name) ? object.getLong(name) : def;
		} catch (Exception e) {
			rst = def;
		}
		return rst;
	}
	
	public static boolean getBoolean(final JSONObject object, final String name) {
		boolean rst = true;
		try {
			// Missing, unreadable or null-object input gives true, so only a readable false yields
			// false.
			rst = object.has(name) ? object.getBoolean(name) : true;
		} catch (Exception e) {
			rst = true;
		}
		return rst;
	}
	
	/**
	 * Only JSONArray and JSONObject are converted. Every other value, including numbers, booleans
	 * and JSONObject.NULL, is returned as is, so the separate type branches all behave alike.
	 */
	public static Object toNative(final Object value) throws JSONException {
		Object rst = null;
		if(null != value) {
			if (value instanceof JSONArray) {
				rst = toList((JSONArray) value);
			}
			else if (value instanceof JSONObject) {
				rst = toMap((JSONObject) value);  
			}
			else if (value instanceof String)  {
				rst = value;
			}
			else if (value instanceof Boolean)  {
				rst = value;
			}
			else if (value instanceof Integer)  {
				rst = value;
			}
			else {
				rst = value;
			}
		}
		return rst;
	}

	public static Map toMap(final JSONObject object) throws JSONException {
	    Map map = null;
	    if(null != object) {
		    map = new HashMap();
		    // The keys come in the JSONObject's iteration order, which the HashMap does not keep.
		    Iterator keys = object.keys();
		    while (keys.hasNext()) {
		        String key = (String) keys.next();
		        Object value = object.opt(key);
		        if(null != value) {
		        	// Each value goes through toNative, so a nested object becomes a nested Map of
		        	// the same shape.
		        	map.put(key, toNative(value));
		        }
		    }
	    }
	    return map;
	}

	public static List toList(final JSONArray array) throws JSONException {
		List list = null;
		if(null != array) {
			list = new ArrayList();
			for (int i = 0; i < array.length(); i++) {
			    // array.get throws JSONException for an element it cannot return, and toList
			    // passes that to its caller.
			    Object value = array.get(i);
			    if(null != value) {
			    	list.add(toNative(value));
			    }
			}
		}
		return list;
	}
}
