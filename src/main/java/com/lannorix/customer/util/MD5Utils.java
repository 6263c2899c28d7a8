/*
 * Hashes UTF-8 text with MD5 into 32 lowercase hex characters.
 */
package com.lannorix.customer.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5加密工具类
 */
public class MD5Utils {

	/**
	 * 返回32位小写十六进制摘要
	 */
	public static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder builder = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff makes negative bytes print as two digits, e.g. -1 as ff.
				builder.append(String.format("%02x", b & 0xff));
			}
			return builder.toString();
		} catch (NoSuchAlgorithmException e) {
			// Both checked failures become unchecked exceptions, so callers need no try block.
			throw new IllegalStateException(e);
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
