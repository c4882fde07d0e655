package com.almefen.view.rebuild.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide registry keyed by class name. Entries are never replaced or removed.
 */
public class SingletonManager {
	private static Map<String,Object> map = new HashMap<String,Object>();
	
	public static Object getInstance(String className){
		// returns the registered instance, or null if className hasn't been registered
		return map.get(className);
	}
	
	public static void registerInstance(String className,Object o){
		// if className hasn't been registered ,it will save o to map
		if(!map.containsKey(className)){
			map.put(className, o);
		}
	}
}
