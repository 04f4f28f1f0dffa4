/*
 * Integer codes marking a special-method call as succeeded (1) or failed (2).
 */
package com.lanveria.godsdk.core;

/***
 * 常量
 */
class TWMobileConstants {

	/**
	 * 特殊方法调用成功/失败
	 */
	public static int SPECIAL_METHOD_SUCCESS_CALL = 1;
	public static int SPECIAL_METHOD_FAILED_CALL = 2;
}
