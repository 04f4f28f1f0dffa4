/*
 * Base of every facade: a plug-in type plus the debug switches of IDebugable.
 */
package com.lanveria.godsdk.core;

/**
 * A GodSDK facade: it serves the configured plug-ins whose pluginType holds its type's bits.
 */
public interface IPlugin extends IDebugable {
	PluginType getPluginType();
}
