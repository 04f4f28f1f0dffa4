/*
 * Keeps the server addresses as mutable statics that the init parsing fills in. Turns ads or
 * stored events into the JSON array strings that the report requests carry.
 */
package com.lanveria.boyaaad.network.request;

import com.lanveria.boyaaad.Entity.AdEntity;
import com.lanveria.boyaaad.dao.LocalReportEntity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ad server's addresses, and the payload of the reports.
 */
public class RequestConfig {
	/**
	 * The fixed address of the init request (ServerApi's too). A setting: the start and the tests
	 * point it at the local stand-in server.
	 */
	public static String INIT_URL = "http://203.0.113.24:8080/";
	/**
	 * Base of ServerApi.getTableAdInfo; while it is empty that call sends nothing.
	 */
	public static String SERVER_BASE = "";
	/**
	 * From the init reply: the ad data address (server_path), and the report address
	 * (report_domain + "/"), in ACTIVE_IP in report mode "imei", else in PIECE_URL_AFTER.
	 */
	public static String NORMAL_IP = "";
	public static String ACTIVE_IP = "";
	/**
	 * Empty until init sets it, so a report built before then has a bare path such as "event" as
	 * its address.
	 */
	public static String PIECE_URL_AFTER = "";

	/**
	 * @return the ads as [{"adgroup_id":..,"adset_id":..,"adcampaign_id":..},...]
	 */
	public static String getReportData(List<AdEntity> list) {
		JSONArray array = new JSONArray();
		try {
			// Only JSONException is caught, so a null list throws; an empty list gives "[]", and a
			// JSONException stops the loop with the ads already added still returned.
			for (AdEntity ad : list) {
				// adset_id comes from getAdset, the field that parseAdList fills from the same
				// key.
				array.put(new JSONObject().put("adgroup_id", ad.getAdgroup_id()).put("adset_id", ad.getAdset())
						.put("adcampaign_id", ad.getAdcampaign_id()));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return array.toString();
	}

	/**
	 * @return the stored events as getReportData gives ads, each with its event_type and event_time
	 */
	public static String getLocalReportData(List<LocalReportEntity> list) {
		JSONArray array = new JSONArray();
		try {
			for (LocalReportEntity event : list) {
				// event_time goes out as a number of milliseconds, so each stored event carries
				// the time it happened rather than the time it was sent.
				array.put(new JSONObject().put("adgroup_id", event.getAdgroup_id()).put("adset_id", event.getAdset_id())
						.put("adcampaign_id", event.getAdcampaign_id()).put("event_type", event.getEvent_type())
						.put("event_time", event.getEvent_time()));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return array.toString();
	}
}
