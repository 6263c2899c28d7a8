/*
 * Null and blank checks for objects and strings.
 */
package com.renbenix.toolslib.utils;

public class StringUtil {

	public static boolean isNull(Object obj){
		if(obj == null){
			return true;
		}
		return false;
	} 
	/**
	 * 判定字符串是否为非空字符
	 * @param str 源字符串
	 */
	public static boolean isNotBlank(String str){
		// Null, empty and whitespace-only strings return false, so " a " is true and "   " is
		// false.
		if(str==null || "".equals(str.trim())){
			return false;
		}else{
			 str = str.replaceAll(" ", "");
			   str = str.trim();
			   if(str==null || "".equals(str.trim())){
			     return false ;
			   }else{
			     return true;
			   }
		}
	}
}
