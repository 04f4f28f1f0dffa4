/*
 * Each parser builds its result from the JSON first and then stores it, so a malformed reply
 * mostly leaves the old data in place. The opt getters turn missing fields into 0 or "". The
 * results land in static or singleton state that the views and the request code read later.
 */
package com.lanveria.boyaaad.util;

import com.lanveria.boyaaad.Config;
import com.lanveria.boyaaad.Entity.AdEntity;
import com.lanveria.boyaaad.Entity.ClassifyAdEntity;
import com.lanveria.boyaaad.Entity.GoldAdEntity;
import com.lanveria.boyaaad.Entity.InitEntity;
import com.lanveria.boyaaad.admanager.AdDataManagement;
import com.lanveria.boyaaad.service.FloatWindowService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the ad server's replies, {"status":1,...} being a success, and hands what they hold to
 * AdDataManagement, Config and the report clock of FloatWindowService. A reply that is not JSON
 * changes nothing.
 */
public class JsonParseUtil {
	private static final String TAG = "AD";

	/**
	 * The init reply: the InitEntity, the addresses the views show, and the server time that offline
	 * reports count from.
	 */
	public static void parseAdInitialization(String str) {
		try {
			JSONObject json = new JSONObject(str);
			InitEntity entity = new InitEntity();
			// The opt getters default a missing number to 0 and a missing string to "", so an
			// incomplete init reply still stores an entity.
			entity.setStatus(json.optInt("status"));
			entity.setAd_status(json.optInt("ad_status"));
			entity.setServertime(json.optLong("servertime"));
			entity.setImage_cache_time(json.optLong("image_cache_time"));
			entity.setApp_id(json.optLong("app_id"));
			entity.setReport_mode(json.optString("report_mode"));
			entity.setReport_domain(json.optString("report_domain"));
			entity.setServer_path(json.optString("server_path"));
			entity.setFloatState(json.optString("floatState"));
			entity.setIconNormalUrl(json.optString("iconNormalUrl"));
			entity.setIconPressUrl(json.optString("iconPressUrl"));
			JSONArray types = json.optJSONArray("ad_types");
			// Without an ad_types array, the entity's types stay unset.
			if (types != null) {
				String[] adTypes = new String[types.length()];
				for (int i = 0; i < adTypes.length; i++) {
					adTypes[i] = types.getString(i);
				}
				entity.setAd_types(adTypes);
			}
			// Nothing below runs unless every field above parsed, so a bad reply leaves the
			// addresses, the clock and the entity as they were.
			Config.serverIconUrl = entity.getIconNormalUrl();
			Config.serverPressIconUrl = entity.getIconPressUrl();
			Config.serverH5Url = json.optString("h5Url");
			Config.serveSiderLeft = json.optString("siderLeftUrl");
			Config.serverSiderRight = json.optString("siderRightUrl");
			// servertime arrives in seconds: 500 gives 500000 ms, and the clock restarts counting
			// from it.
			FloatWindowService.firstServerTime = entity.getServertime() * 1000L;
			FloatWindowService.pastTime = 0;
			AdDataManagement.getInstance().setInitEntity(entity);
		} catch (JSONException e) {
			BLog.i(TAG, "parseAdInitialization " + e);
		}
	}

	/**
	 * Stores the lists of the types the reply holds: "1" the wall, "2" the interstitial (its first
	 * ad), "5" the banner. A type it does not hold keeps its data, since a refresh asks for one type.
	 */
	public static void parseAllAdData(String str, ImageCache cache) {
		try {
			// A reply without a data object changes nothing.
			JSONObject data = new JSONObject(str).getJSONObject("data");
			AdDataManagement management = AdDataManagement.getInstance();
			// Types are stored one after another, so an error in a later type leaves the earlier
			// ones already replaced.
			if (data.has("1")) {
				management.setAppWallLIst(parseAdList(data.getJSONArray("1")));
			}
			if (data.has("2")) {
				List<AdEntity> interstitial = parseAdList(data.getJSONArray("2"));
				// An empty "2" list clears the interstitial to null.
				management.setmCacheAD(interstitial.isEmpty() ? null : interstitial.get(0));
			}
			if (data.has("5")) {
				management.setAppBannerList(parseAdList(data.getJSONArray("5")));
			}
		} catch (JSONException e) {
			BLog.i(TAG, "parseAllAdData " + e);
		}
	}

	/**
	 * The classify wall (type "4"): categories with a name, a colour and their ads.
	 */
	public static void paserClassifyData(String str, ImageCache cache) {
		try {
			// A missing data array, or a category without a list, fails the parse before anything
			// is stored.
			JSONArray data = new JSONObject(str).getJSONArray("data");
			List<ClassifyAdEntity> list = new ArrayList<ClassifyAdEntity>();
			for (int i = 0; i < data.length(); i++) {
				JSONObject json = data.getJSONObject(i);
				ClassifyAdEntity entity = new ClassifyAdEntity();
				entity.setName(json.optString("name"));
				entity.setBgcolor(json.optString("bgcolor"));
				entity.setListAd(parseAdList(json.getJSONArray("list")));
				list.add(entity);
			}
			// Replaced whole, in the order of the reply.
			AdDataManagement.getInstance().setAppClassifyLIst(list);
		} catch (JSONException e) {
			BLog.i(TAG, "paserClassifyData " + e);
		}
	}

	/**
	 * The posters, shown by the poster and the sector dialogs.
	 */
	public static void paserPoster(String str) {
		try {
			// A missing data array leaves the previous posters in place.
			AdDataManagement.getInstance().setAppPosterList(
					parseAdList(new JSONObject(str).getJSONArray("data")));
		} catch (JSONException e) {
			BLog.i(TAG, "paserPoster " + e);
		}
	}

	public static void parseGoldAdData(String str) {
		try {
			JSONObject data = new JSONObject(str).getJSONObject("data");
			GoldAdEntity entity = new GoldAdEntity();
			// Missing task fields read as 0, and a reply without a data object leaves the previous
			// gold state.
			entity.setTaskLength(data.optInt("taskLength"));
			entity.setTaskState(data.optInt("taskState"));
			AdDataManagement.getInstance().setmGoldAdEntity(entity);
		} catch (JSONException e) {
			BLog.i(TAG, "parseGoldAdData " + e);
		}
	}

	public static boolean checkRequesState(String str) {
		try {
			// Only status 1 counts; a missing or different status, or a reply that is not JSON,
			// gives false.
			return new JSONObject(str).optInt("status") == 1;
		} catch (JSONException e) {
			return false;
		}
	}

	/**
	 * Whether a report (install, exposure or click) was taken.
	 */
	public static boolean parseInstallDada(String str) {
		return checkRequesState(str);
	}

	/**
	 * The gold claim's status: 1 granted, 0 refused, 9 (also for a reply that is not JSON) the
	 * server failed.
	 */
	public static int parseGetGoldSuccess(String str) {
		try {
			// getInt also fails on a missing or non-numeric status, which likewise gives 9.
			return new JSONObject(str).getInt("status");
		} catch (JSONException e) {
			return 9;
		}
	}

	/**
	 * The ads an H5 page reports as shown, sent as http://reportdata?[ads as JSON].
	 */
	public static List<AdEntity> parseHtml5(String query) {
		try {
			return parseAdList(new JSONArray(query));
		} catch (JSONException e) {
			BLog.i(TAG, "parseHtml5 " + e);
			// Returns an empty list rather than null, so callers can loop over the result.
			return new ArrayList<AdEntity>();
		}
	}

	/**
	 * Builds one AdEntity per element; getJSONObject throws if any element is not an object, which
	 * fails the whole list for the caller to log.
	 */
	private static List<AdEntity> parseAdList(JSONArray array) throws JSONException {
		List<AdEntity> list = new ArrayList<AdEntity>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject json = array.getJSONObject(i);
			AdEntity ad = new AdEntity();
			// Missing fields become 0 or "", so no field of a parsed ad is left null.
			ad.setAdgroup_id(json.optInt("adgroup_id"));
			ad.setAdset(json.optString("adset_id"));
			ad.setAdcampaign_id(json.optString("adcampaign_id"));
			ad.setName(json.optString("name"));
			ad.setTitle(json.optString("title"));
			ad.setDescription(json.optString("description"));
			ad.setPackage_name(json.optString("package_name"));
			ad.setReport_mode(json.optString("report_mode"));
			ad.setLink_url(json.optString("link_url"));
			ad.setLdpiImageurl(json.optString("ldpiImageurl"));
			ad.setMdpiImageurl(json.optString("mdpiImageurl"));
			ad.setHdpiImageurl(json.optString("hdpiImageurl"));
			list.add(ad);
		}
		return list;
	}
}
