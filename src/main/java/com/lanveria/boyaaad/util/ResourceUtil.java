/*
 * Looks up resource ids by name and type through Resources.getIdentifier, in the package of the
 * context it is given.
 */
package com.lanveria.boyaaad.util;

import android.content.Context;

/**
 * Finds the ad SDK's resources by name in the host app's package, so the SDK needs no R of its own.
 * A name that is not there gives 0.
 */
public class ResourceUtil {

	public static int getLayoutId(Context context, String name) {
		return getIdByName(context, name, "layout");
	}

	public static int getId(Context context, String name) {
		return getIdByName(context, name, "id");
	}

	public static int getStringId(Context context, String name) {
		return getIdByName(context, name, "string");
	}

	public static int getDrawableId(Context context, String name) {
		return getIdByName(context, name, "drawable");
	}

	public static int getStyleId(Context context, String name) {
		return getIdByName(context, name, "style");
	}

	private static int getIdByName(Context context, String name, String type) {
		// The package is the context's own, so the lookup searches the host app's merged
		// resources; for example, getLayoutId(ctx, "ad_banner") looks for layout/ad_banner there.
		// getIdentifier is slower than a compiled R field, so an id used often is worth keeping.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
