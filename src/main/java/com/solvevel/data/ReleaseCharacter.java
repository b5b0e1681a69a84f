/*
 * Holds a post for publishing: text content, address, coordinates, an image list, a video address,
 * a cover image, an article id and a userAssigns string array. Accessors only read or write a
 * field, so nothing checks that coordinates are in range or that the lists are non-empty.
 */
package com.solvevel.data;

import java.util.List;

/**
 * addr : string
 * contentInfo : string
 * lat : 0
 * imgs : ["string"]
 * publicity : string
 * lng : 0
 * voideUrl : string
 */
public class ReleaseCharacter {

    private String addr;
    private String contentInfo;
    /**
     * lat and lng are primitive doubles starting at 0.0, so an instance whose coordinates were
     * never set reads the same as one placed at latitude 0, longitude 0.
     */
    private double lat;
    /**
     * imgs is a List while userAssigns is an array; the getter returns the stored List itself, so
     * adding to it changes this object.
     */
    private List<String> imgs;
    private String publicity;
    private double lng;
    private String voideUrl;
    private String articleId;

    private String coverImg;
    private String[] userAssigns;

    public List<String> getImgs() {
        return imgs;
    }

    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public String getVoideUrl() {
        return voideUrl;
    }

    public void setVoideUrl(String voideUrl) {
        this.voideUrl = voideUrl;
    }

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getPublicity() {
        return publicity;
    }

    public void setPublicity(String publicity) {
        this.publicity = publicity;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getContentInfo() {
        return contentInfo;
    }

    public void setContentInfo(String contentInfo) {
        this.contentInfo = contentInfo;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public String[] getUserAssigns() {
        return userAssigns;
    }

    public void setUserAssigns(String[] userAssigns) {
        this.userAssigns = userAssigns;
    }
}
