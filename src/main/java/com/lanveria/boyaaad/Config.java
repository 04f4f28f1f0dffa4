/*
 * Holds process-wide settings as plain static fields, written by the init parser and the classify
 * view and read by the ad views without locking.
 */
package com.lanveria.boyaaad;

/**
 * Addresses from the init reply that the views show (set by JsonParseUtil.parseAdInitialization;
 * "" until then), and sizes that ClassifyView measures for ClassifyAdapter.
 */
public class Config {
	public static String serverIconUrl = "";
	public static String serverPressIconUrl = "";
	public static String serveSiderLeft = "";
	public static String serverSiderRight = "";
	public static String serverH5Url = "";

	/**
	 * The path of ServerApi.getTableAdInfo under RequestConfig.SERVER_BASE.
	 */
	public static String SERVER_AD = "";

	/**
	 * Zero until ClassifyView measures them.
	 */
	public static int leftButtonWidth;
	public static int titleHeight;
}
