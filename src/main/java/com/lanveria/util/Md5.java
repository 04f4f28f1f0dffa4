/*
 * Produces lowercase hexadecimal MD5 digests. getSignature signs a list of parameters together
 * with a key, hash digests the UTF-8 bytes of one string, and giveHash applies hash to a fixed
 * literal. Each path turns the 16 digest bytes into 32 hex characters: getSignature does it
 * inline, and hash does it through toHexString.
 */
package com.lanveria.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.List;

public class Md5 {
	public static String getSignature(List<String> params,String AppKey) {
		// Sorts the caller's list in place, so the signature depends only on which parameters are
		// present, not their order. The key is appended after the parameters with no separator.
		Collections.sort(params);
		   StringBuffer sb = new StringBuffer();
		   for (String param : params) {
		    sb.append(param);
		   }
		   sb.append(AppKey);
		   String signature = null;
		   try {
		    MessageDigest digest = MessageDigest.getInstance("MD5");
		    byte[] bs = null;
		    StringBuffer sb2 = new StringBuffer();
		    try {
		     bs = digest.digest(sb.toString().getBytes("utf-8"));
		     for (byte b : bs) {
		      // Each byte gives two hex digits, high nibble first, and a leading zero is kept:
		      // 0x0A gives "0" then "a".
		      sb2.append(Integer.toHexString((b & 0xf0) >>> 4));
		      sb2.append(Integer.toHexString(b & 0xf));
		     }
		    } catch (UnsupportedEncodingException e) {
		     bs = digest.digest(sb.toString().getBytes());
		     for (byte b : bs) {
		      sb2.append(Integer.toHexString((b & 0xf0) >>> 4));
		      sb2.append(Integer.toHexString(b & 0xf));
		     }
		    }
		    signature = sb2.toString();
		   } catch (NoSuchAlgorithmException e) {
		   }
		   // Null when MD5 is unavailable.
		   return signature;
	}
    /**
     * Hashes a fixed literal through hash, so every call returns the same 32-character string.
     */
    public static String giveHash() {
        return hash("这是加密");
    }

    public static String hash(String text) {
        String ret = "";

        MessageDigest m;
        try {
            m = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // Failures give the empty string here, whereas getSignature gives null.
            return ret;
        }

        byte[] digest;
        try {
            digest = m.digest(text.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException ex) {
            return ret;
        }

        ret = toHexString(digest);
        return ret;
    }

    public static String toHexString(byte[] digest) {
        StringBuilder str = new StringBuilder();
        for (int i = 0; i < digest.length; i++) {
            byte b = digest[i];
            // The unsigned shift acts on the sign-extended int, so the mask keeps the digit in
            // 0..15: for byte -1, 0x0FFFFFFF & 0xF is 15, which is written as 'f'.
            str.append(Character.forDigit((b >>> 4) & 0xF, 16));
            str.append(Character.forDigit(b & 0xF, 16));
        }
        return str.toString();
    }

}
