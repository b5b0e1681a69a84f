package com.solvevel.data;

import java.io.Serializable;

public class TrucksDetail implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String identityEnum;
    private String departure;
    private String destination;
    private String createTime;
    private float tonnage;
    private float acreage;
    private String linkName;
    private String phone;
    private String[] imgs;
    private String emchat;
    private String headImg;
    private String nickname;
    private String userId;
    private boolean isStick;
    private int followNumber;
    private int pageView;
    private boolean due;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIdentityEnum() {
        return identityEnum;
    }

    public void setIdentityEnum(String identityEnum) {
        this.identityEnum = identityEnum;
    }

    public String getDeparture() {
        return departure;
    }

    public void setDeparture(String departure) {
        this.departure = departure;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public float getTonnage() {
        return tonnage;
    }

    public void setTonnage(float tonnage) {
        this.tonnage = tonnage;
    }

    public float getAcreage() {
        return acreage;
    }

    public void setAcreage(float acreage) {
        this.acreage = acreage;
    }

    public String getLinkName() {
        return linkName;
    }

    public void setLinkName(String linkName) {
        this.linkName = linkName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String[] getImgs() {
        return imgs;
    }

    public void setImgs(String[] imgs) {
        this.imgs = imgs;
    }

    public String getEmchat() {
        return emchat;
    }

    public void setEmchat(String emchat) {
        this.emchat = emchat;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isStick() {
        return isStick;
    }

    public void setStick(boolean isStick) {
        this.isStick = isStick;
    }

    public int getFollowNumber() {
        return followNumber;
    }

    public void setFollowNumber(int followNumber) {
        this.followNumber = followNumber;
    }

    public int getPageView() {
        return pageView;
    }

    public void setPageView(int pageView) {
        this.pageView = pageView;
    }

    public boolean getDue() {
        return due;
    }

    public void setDue(boolean due) {
        this.due = due;
    }
}
