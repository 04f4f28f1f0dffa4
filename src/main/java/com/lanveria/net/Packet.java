/*
 * Wraps a text message and frames it for TCP. getData writes a 4-byte big-endian length followed
 * by the UTF-8 bytes, which SocketBase.recv reads back.
 */
package com.lanveria.net;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

public class Packet {
	
	private String content = null;
	
	public Packet(String cont){
		content = cont;
	}
	
	public Packet(JSONObject json) {
		this(json.toString());
	}
	
	public Packet(byte[] data){
		// Decodes with the platform default charset, while getData encodes as UTF-8.
		content = new String(data);
	}
	
	public Packet(byte[] data, int offset){
		content = new String(data, offset);
	}
	
	/**
	 * Reads big-endian, so {0, 0, 1, 2} gives 258. The masks keep the sign bits of the lower bytes
	 * out of the result.
	 */
	public static int byte2int(byte[] res) {
		// 一个byte数据左移24位变成0xaa000000，再右移8位变成0x00aa0000
		return (res[3] & 0xff) | ((res[2] << 8) & 0xff00) // | 表示按位或
				| ((res[1] << 24) >>> 8) | (res[0] << 24);
	}

	/**
	 * Does the inverse of byte2int, high byte first, so 258 becomes {0, 0, 1, 2}.
	 */
	public static byte[] int2bytes(int res) {
		return new byte[] { (byte) (res >> 24), (byte) (res >> 16), (byte) (res >> 8), (byte) res };
	}
	
	public byte[] getData(){
		byte[] data = null;
		try {
			data = content.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		int length = data.length;
		byte[] headerbytes = int2bytes(length);
		byte[] targets = new byte[headerbytes.length + data.length];
		System.arraycopy(headerbytes, 0, targets, 0, headerbytes.length);
		System.arraycopy(data, 0, targets, headerbytes.length, data.length);
		return targets;
	}
	
	public void setData(byte[] data){
		content = new String(data);
	}
	
	@Override
	public String toString(){
		return content;
	}
	
	
}
