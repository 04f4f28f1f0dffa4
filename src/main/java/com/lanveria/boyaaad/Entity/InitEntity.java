/*
 * Holds init settings: server time, image cache time, status values, app id, package name, report
 * settings, icon URLs, ad type list, a float state string, and server name and path. Each field
 * has a plain getter and setter. The fields are package-private, so classes in the same package
 * can also read and write them directly.
 */
package com.lanveria.boyaaad.Entity;

public class InitEntity {
    long servertime;
    long image_cache_time;

    int status;
    /**
     * 广告显示状态
     */
    int ad_status;
    long app_id;
    String package_name;
    String report_mode;
    String report_domain;
    String iconNormalUrl;
    String iconPressUrl;

    /**
     * The setter stores the caller's array reference and the getter returns that same reference,
     * so a change made through either one is seen by both.
     */
    String[] ad_types;

    /**
     * Defaults to an empty string, so getFloatState returns "" rather than null until
     * setFloatState is called.
     */
    String floatState= "";

    String server_name;

    String server_path;

    public int getAd_status() {
        return ad_status;
    }

    /**
     * Returns null until setAd_types has been called.
     */
    public String[] getAd_types() {
        return ad_types;
    }

    public long getApp_id() {
        return app_id;
    }

    public String getFloatState() {
        return floatState;
    }

    public String getIconNormalUrl() {
        return iconNormalUrl;
    }

    public String getIconPressUrl() {
        return iconPressUrl;
    }

    public long getImage_cache_time() {
        return image_cache_time;
    }

    public String getPackage_name() {
        return package_name;
    }

    public String getReport_domain() {
        return report_domain;
    }

    public String getReport_mode() {
        return report_mode;
    }

    public String getServer_name() {
        return server_name;
    }

    public String getServer_path() {
        return server_path;
    }

    public long getServertime() {
        return servertime;
    }

    public int getStatus() {
        return status;
    }

    public void setAd_status(int ad_status) {
        this.ad_status = ad_status;
    }

    public void setAd_types(String[] ad_types) {
        this.ad_types = ad_types;
    }

    public void setApp_id(long app_id) {
        this.app_id = app_id;
    }

    public void setFloatState(String floatState) {
        this.floatState = floatState;
    }

    public void setIconNormalUrl(String iconNormalUrl) {
        this.iconNormalUrl = iconNormalUrl;
    }

    public void setIconPressUrl(String iconPressUrl) {
        this.iconPressUrl = iconPressUrl;
    }

    public void setImage_cache_time(long image_cache_time) {
        this.image_cache_time = image_cache_time;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public void setReport_domain(String report_domain) {
        this.report_domain = report_domain;
    }

    public void setReport_mode(String report_mode) {
        this.report_mode = report_mode;
    }

    public void setServer_name(String server_name) {
        this.server_name = server_name;
    }

    public void setServer_path(String server_path) {
        this.server_path = server_path;
    }

    public void setServertime(long servertime) {
        this.servertime = servertime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

   
}
