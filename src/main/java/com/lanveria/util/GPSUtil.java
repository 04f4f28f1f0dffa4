/*
 * Reads a position the platform LocationManager already holds, without asking for updates, so the
 * call returns at once with whatever fix the system last had.
 */
package com.lanveria.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.lanveria.made.AppActivity;

public class GPSUtil {

	/**
	 * The last known position as "latitude,longitude", from GPS or else the network; "" when
	 * there is none or location is not allowed.
	 */
	public static String getGPSPos() {
		LocationManager lm = (LocationManager) AppActivity.mActivity.getSystemService(Context.LOCATION_SERVICE);
		try {
			Location loc = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (loc == null) {
				loc = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
			// Joining the two doubles uses Java's default string form; for example, 22.5 and 114.0
			// give "22.5,114.0".
			return loc == null ? "" : loc.getLatitude() + "," + loc.getLongitude();
		} catch (SecurityException e) {
			return "";
		}
	}
}
