/*
 * Holds the data for one ad: its link, package, ids, texts and three image URLs for different
 * screen densities, plus download progress fields that the adapters read and update. The adapters
 * find an ad's running download by comparing adgroup_id with the entities in
 * DownloadCompleteBroadcastReceiver.downLoadHashMap. They copy downSize and totalSize from the
 * matching entity and show downSize / totalSize * 100 as a percent. downState switches a classify
 * cell between the name view and the install message.
 */
package com.lanveria.boyaaad.Entity;

public class AdEntity {

    private String link_url; // 点击后链接的地址
    private String package_name; // 包名
    /**
     * The adapters compare this with == against each entity in the download map, so it is the only
     * key that links this ad to a running download.
     */
    private int adgroup_id; // 广告源id
    private String adcampaign_id; // 广告计划id
    private String name; // 广告名称
    private String title; // 广告标题 (推广名称)
    private String description; // 广告描述(推广内容)
    private String report_mode; // report回调类型
    private String adset;
    private String ldpiImageurl;
    private String mdpiImageurl;
    private String hdpiImageurl;
    /**
     * Of the shown code, only ClassifyAdapter writes this, setting it to 1 when Download_Ad holds
     * an apk whose base name equals name. None of the shown code sets it back to 0.
     */
    private int downState; // 0:未下载 1:下载完成
    /**
     * This is the divisor of the progress percent. With the default 1 and downSize 0 the percent
     * is 0, whereas a totalSize of 0 would make the double quotient infinite or NaN.
     */
    private double totalSize =1;
    /**
     * The adapters copy this from the download map only while it is still 0, so once it is
     * non-zero they no longer refresh it from there.
     */
    private double downSize;
    private String[] imageSize;

    /**
     * @return 获取链接地址
     */
    public String getLink_url() {
        return link_url;
    }

    /**
     * @param link_url
     *            设置链接地址
     */
    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }

    /**
     * @return 获取包名
     */
    public String getPackage_name() {
        return package_name;
    }

    /**
     * @param package_name
     *            设置包名
     */
    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    /**
     * @return 获取广告源id
     */
    public int getAdgroup_id() {
        return adgroup_id;
    }

    /**
     * @param adgroup_id
     *            设置广告源id
     */
    public void setAdgroup_id(int adgroup_id) {
        this.adgroup_id = adgroup_id;
    }

    /**
     * @return 获取计划id
     */
    public String getAdcampaign_id() {
        return adcampaign_id;
    }

    /**
     * @param adcampaign_id
     *            设置计划id
     */
    public void setAdcampaign_id(String adcampaign_id) {
        this.adcampaign_id = adcampaign_id;
    }

    /**
     * 
     * @return 获取名字
     */
    public String getName() {
        return name;
    }

    /**
     * @param name
     *            设置名字
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return 获取标题
     */
    public String getTitle() {
        return title;
    }

    /**
     * @param title
     *            设置标题
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * @return 获取描述
     */
    public String getDescription() {
        return description;
    }

    /**
     * @param description
     *            设置描述
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * @return 获取report回调类型
     */
    public String getReport_mode() {
        return report_mode;
    }

    /**
     * @param report_mode
     *            设置report回调类型
     */
    public void setReport_mode(String report_mode) {
        this.report_mode = report_mode;
    }

    /**
     * @return 获取广告类型
     */
    public String getAdset() {
        return adset;
    }

    /**
     * @param adset
     *            设置广告类型
     */
    public void setAdset(String adset) {
        this.adset = adset;
    }

    /**
     * @return 获取低分辨率下载图片路径
     */
    public String getLdpiImageurl() {
        return ldpiImageurl;
    }

    /**
     * @param ldpiImageurl
     *            设置低分辨率下载图片路径
     */
    public void setLdpiImageurl(String ldpiImageurl) {
        this.ldpiImageurl = ldpiImageurl;
    }

    /**
     * @return 获取中分辨率下载图片路径
     */
    public String getMdpiImageurl() {
        return mdpiImageurl;
    }

    /**
     * @param mdpiImageurl
     *            设置中分辨率下载图片路径
     */
    public void setMdpiImageurl(String mdpiImageurl) {
        this.mdpiImageurl = mdpiImageurl;
    }

    /**
     * @return 获取高分辨率下载图片路径
     */
    public String getHdpiImageurl() {
        return hdpiImageurl;
    }

    /**
     * @param hdpiImageurl
     *            设置高分辨率下载图片路径
     */
    public void setHdpiImageurl(String hdpiImageurl) {
        this.hdpiImageurl = hdpiImageurl;
    }

    public double getDownSize() {
        return downSize;
    }

    public void setDownSize(double downSize) {
        this.downSize = downSize;
    }

    /**
     * 进度条总大小
     */
    public double getTotalSize() {
        return totalSize;
    }

    /**
     * Keep this positive, because adapters divide downSize by it to get the percent: 30 of 120
     * gives 25.
     */
    public void setTotalSize(double totalSize) {
        this.totalSize = totalSize;
    }

    public int getDownState() {
        return downState;
    }

    /**
     * ClassifyAdapter treats 1 as downloaded and shows the install text. Any other value shows the
     * name and the download badge.
     */
    public void setDownState(int downState) {
        this.downState = downState;
    }

    public String[] getImageSize() {
        return imageSize;
    }
    public void setImageSize(String[] imageSize) {
        this.imageSize = imageSize;
    }
}
