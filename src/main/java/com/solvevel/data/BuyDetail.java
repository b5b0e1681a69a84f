/*
 * Serializable data holder for a single purchase listing. It carries the item description,
 * quantity and unit, contact and payment details, poster identity, view and follow counts, status
 * flags, images and an array of UserRelease entries. Every field is private and exposed through
 * plain getters and setters with no validation or copying. Boolean flags default to false and
 * counts to 0 until set, so an unset listing reads as not followed, not sample, not stuck and not
 * due.
 */
package com.solvevel.data;

import java.io.Serializable;

public class BuyDetail implements Serializable {

    /**
     * Stored and returned by reference. A null array means none were supplied, which differs from
     * an empty one.
     */
    private UserRelease[] attentionInfoVOS;
    private int followNumber;
    private int pageView;
    /**
     * This flag and the three below are primitives, so a missing value is indistinguishable from
     * false.
     */
    private boolean follow;
    private boolean sample;
    private boolean stick;
    private boolean due;
    /**
     * Float keeps about seven significant digits, so a value such as 0.1 is stored approximately.
     * Format it before display.
     */
    private float buyNumber;
    private String quality;
    /**
     * The end time is an unparsed String, so no date ordering or validity is checked here.
     */
    private String endTime;
    private String id;
    private String emchat;
    private String drugName;
    private String linkName;
    private String phone;
    private String payMethod;
    /**
     * The unit string is stored apart from buyNumber, and nothing here ties the two together.
     */
    private String buyUnit;
    private String placed;
    private String userId;
    private String nickname;
    private String headImg;

    private String packaging;
    /**
     * Inventory is text rather than a number, so arithmetic needs parsing by the caller.
     */
    private String inventory;
    private String specification;
    private String bill;
    private String ipma;
    /**
     * The image array is shared by reference with whoever sets or reads it.
     */
    private String[] imgs;

    public String getPlaced() {
        return placed;
    }

    public void setPlaced(String placed) {
        this.placed = placed;
    }

    /**
     * Returns the raw float, so a fractional amount such as 2.5 comes back unchanged.
     */
    public float getBuyNumber() {
        return buyNumber;
    }

    public void setBuyNumber(float buyNumber) {
        this.buyNumber = buyNumber;
    }

    public String getBill() {
        return bill;
    }

    public void setBill(String bill) {
        this.bill = bill;
    }

    public String getSpecification() {
        return specification;
    }

    public void setSpecification(String specification) {
        this.specification = specification;
    }

    public String getIpma() {
        return ipma;
    }

    public void setIpma(String ipma) {
        this.ipma = ipma;
    }

    public String getPackaging() {
        return packaging;
    }

    public void setPackaging(String packaging) {
        this.packaging = packaging;
    }

    public int getFollowNumber() {
        return followNumber;
    }

    public void setFollowNumber(int followNumber) {
        this.followNumber = followNumber;
    }

    public String getInventory() {
        return inventory;
    }

    public void setInventory(String inventory) {
        this.inventory = inventory;
    }

    /**
     * Uses a get prefix for a boolean, as getDue does, while stick and follow use is.
     */
    public boolean getSample() {
        return sample;
    }

    public void setSample(boolean sample) {
        this.sample = sample;
    }

    public String getLinkName() {
        return linkName;
    }

    public void setLinkName(String linkName) {
        this.linkName = linkName;
    }

    public int getPageView() {
        return pageView;
    }

    public void setPageView(int pageView) {
        this.pageView = pageView;
    }

    public String getQuality() {
        return quality;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public boolean getDue() {
        return due;
    }

    public void setDue(boolean due) {
        this.due = due;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPayMethod() {
        return payMethod;
    }

    public void setPayMethod(String payMethod) {
        this.payMethod = payMethod;
    }

    public String getDrugName() {
        return drugName;
    }

    public void setDrugName(String drugName) {
        this.drugName = drugName;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public UserRelease[] getAttentionInfoVOS() {
        return attentionInfoVOS;
    }

    public void setAttentionInfoVOS(UserRelease[] attentionInfoVOS) {
        this.attentionInfoVOS = attentionInfoVOS;
    }

    public String getBuyUnit() {
        return buyUnit;
    }

    public void setBuyUnit(String buyUnit) {
        this.buyUnit = buyUnit;
    }

    public boolean isStick() {
        return stick;
    }

    public void setStick(boolean stick) {
        this.stick = stick;
    }

    public String[] getImgs() {
        return imgs;
    }

    public void setImgs(String[] imgs) {
        this.imgs = imgs;
    }

    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getEmchat() {
        return emchat;
    }

    public void setEmchat(String emchat) {
        this.emchat = emchat;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
