/*
 * Carries one row of tb_lanveria_adreport between LocalEventDao and
 * RequestConfig.getLocalReportData, with one field per column.
 */
package com.lanveria.boyaaad.dao;

/**
 * One stored report: its row id, the ad, the event ("exposure" or "click") and its time in ms.
 */
public class LocalReportEntity extends EntityModel {
	/**
	 * Maps to the _id column that the database assigns.
	 */
	private long id;
	private String adcampaign_id;
	private String adgroup_id;
	private String adset_id;
	private String event_type;
	/**
	 * Stamped from the report clock of FloatWindowService, firstServerTime + pastTime * 1000, so
	 * it follows server time rather than the phone's clock.
	 */
	private long event_time;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getAdcampaign_id() {
		return adcampaign_id;
	}

	public void setAdcampaign_id(String adcampaign_id) {
		this.adcampaign_id = adcampaign_id;
	}

	public String getAdgroup_id() {
		return adgroup_id;
	}

	public void setAdgroup_id(String adgroup_id) {
		this.adgroup_id = adgroup_id;
	}

	public String getAdset_id() {
		return adset_id;
	}

	public void setAdset_id(String adset_id) {
		this.adset_id = adset_id;
	}

	public String getEvent_type() {
		return event_type;
	}

	public void setEvent_type(String event_type) {
		this.event_type = event_type;
	}

	public long getEvent_time() {
		return event_time;
	}

	public void setEvent_time(long event_time) {
		this.event_time = event_time;
	}
}
