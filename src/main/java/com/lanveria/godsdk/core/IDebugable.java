/*
 * Lets an object's debug logging be switched on or off, and names the tag it logs under.
 */
package com.lanveria.godsdk.core;

/**
 * An object whose {@link com.lanveria.godsdk.core.utils.Debug} logs under its tag while its debug mode is on.
 */
public interface IDebugable {
	void setDebugMode(boolean debugMode);

	boolean getDebugMode();

	String getDebugTag();
}
