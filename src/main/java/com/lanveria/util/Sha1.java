/*
 * Returns the lowercase hex SHA-1 of a string's bytes in the platform default charset, or null if
 * SHA-1 is unavailable. One MessageDigest is created lazily and reused, and digest() resets it
 * after each call.
 */
package com.lanveria.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Sha1 {
      	private static MessageDigest md = null;
      	public static String Encrypt(String res){
    		String digest = null;
      		try {
      			if (md == null){
      				md = MessageDigest.getInstance("SHA-1");
      			}
      			md.update(res.getBytes());
				digest = bytes2Hex(md.digest());
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
    		return digest;
    	}
      	private static String bytes2Hex(byte[] bts) {
    		String des = "";
    		String tmp = null;
    		for (int i = 0; i < bts.length; i++) {
    			// Masking to 0..255 undoes sign extension, and one-digit results are zero-padded,
    			// so 0x05 becomes "05".
    			tmp = (Integer.toHexString(bts[i] & 0xFF));
    			if (tmp.length() == 1) {
    				des += "0";
    			}
    			des += tmp;
    		}
    		return des;
    	}
}
