/*
 * Plain holder that JsonParseUtil.paserClassifyData fills from one element of the classify reply
 * and the classify views read; every field is null until set.
 */
package com.lanveria.boyaaad.Entity;

import java.util.List;

/**
 * One category of the classify ("commend") wall: its title, its colour (as Color.parseColor reads
 * it) and its ads.
 */
public class ClassifyAdEntity {
    private String name;
    private String bgcolor;
    /**
     * Set from the category's "list" array; a category without one fails the whole parse, so a
     * stored entity never holds null here.
     */
    private List<AdEntity> listAd;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBgcolor() {
        return bgcolor;
    }

    public void setBgcolor(String bgcolor) {
        this.bgcolor = bgcolor;
    }

    public List<AdEntity> getListAd() {
        return listAd;
    }

    public void setListAd(List<AdEntity> listAd) {
        this.listAd = listAd;
    }
}
