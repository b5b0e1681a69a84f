package com.solvevel.data;

import java.io.Serializable;

public class EntrepotDetail implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String myIdentity;
    private boolean isStick;
    private int followNumber;
    private int pageView;
    private String addr;
    private String warehouseType;
    private String insurance;
    private String inventoryDate;
    private String inventoryBeginTime;
    private String inventoryEndTime;
    private float tonnage;
    private float guessArea;
    private String linkName;
    private String phone;
    private boolean due;
    private String userId;
    private String[] imgs;
    private String emchat;
    private String headImg;
    private String nickname;
    private String endDate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMyIdentity() {
        return myIdentity;
    }

    public void setMyIdentity(String myIdentity) {
        this.myIdentity = myIdentity;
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

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getWarehouseType() {
        return warehouseType;
    }

    public void setWarehouseType(String warehouseType) {
        this.warehouseType = warehouseType;
    }

    public String getInsurance() {
        return insurance;
    }

    public void setInsurance(String insurance) {
        this.insurance = insurance;
    }

    public String getInventoryDate() {
        return inventoryDate;
    }

    public void setInventoryDate(String inventoryDate) {
        this.inventoryDate = inventoryDate;
    }

    public String getInventoryBeginTime() {
        return inventoryBeginTime;
    }

    public void setInventoryBeginTime(String inventoryBeginTime) {
        this.inventoryBeginTime = inventoryBeginTime;
    }

    public String getInventoryEndTime() {
        return inventoryEndTime;
    }

    public void setInventoryEndTime(String inventoryEndTime) {
        this.inventoryEndTime = inventoryEndTime;
    }

    public float getTonnage() {
        return tonnage;
    }

    public void setTonnage(float tonnage) {
        this.tonnage = tonnage;
    }

    public float getGuessArea() {
        return guessArea;
    }

    public void setGuessArea(float guessArea) {
        this.guessArea = guessArea;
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

    public boolean getDue() {
        return due;
    }

    public void setDue(boolean due) {
        this.due = due;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
}
