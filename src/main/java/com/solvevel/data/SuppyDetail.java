/*
 * Holds one supply listing as a plain mutable bean: drug details, counters, flags, trade terms,
 * images and the poster's contact and profile fields, each reached only through its own getter and
 * setter. No method checks or converts a value, so whatever a caller sets is read back unchanged.
 * Unset fields keep Java defaults: null for strings and arrays, 0 for numbers and false for flags.
 * Each quantity is split into a float amount and a separate unit string, and nothing in the code
 * ties the two together.
 */
package com.solvevel.data;

import java.io.Serializable;

/**
 * Because the class is Serializable, Java serialization writes every field below. Serializing a
 * non-null attentionInfoVOS also requires the UserRelease class to be Serializable, or writeObject
 * throws NotSerializableException.
 */
public class SuppyDetail implements Serializable{
	/**
	 * Fixed stream version id; changing it makes bytes written under the old value fail to
	 * deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 8415682221189666002L;
	private String id;
	private String drugName;
	private int followNumber;
	private int pageView;
	private boolean stick;
	private boolean follow;
	private boolean due;
	private boolean sample;
	private String inventory;
	private String bill;
	private String placed;
	private String ipma;
	/**
	 * Amount only, with its unit held in volumeUnit; updating one without the other leaves them
	 * mismatched.
	 */
	private float volume;
	private String volumeUnit;
	private String origin;
	/**
	 * Stored by reference: getImgs hands back this same array, so writing into it changes this
	 * object.
	 */
	private String[] imgs;
	private String packaging;//包装
	private String phone;
	private String linkName;
	private String payMethod;
	private float supply;
	private String supplyUnit;
	/**
	 * Single-precision float, about seven significant decimal digits, with its unit text kept
	 * apart in priceUnit.
	 */
	private float price;
	private String priceUnit;
	/**
	 * Plain string; nothing here parses it or compares it as a time.
	 */
	private String endTime;
	private String quality;
	private UserRelease[] attentionInfoVOS;
	private String emchat;
	private String nickname;
	private String headImg;
	private String userId;

	public String getPlaced() {
		return placed;
	}
	public void setPlaced(String placed) {
		this.placed = placed;
	}
	public String getBill() {
		return bill;
	}
	public void setBill(String bill) {
		this.bill = bill;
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
	 * The primitive boolean is read through getSample rather than isSample. JavaBeans
	 * introspection accepts either form for a primitive boolean, so the property is still named
	 * sample.
	 */
	public boolean getSample() {
		return sample;
	}
	public void setSample(boolean sample) {
		this.sample = sample;
	}
	public float getSupply() {
		return supply;
	}
	public void setSupply(float supply) {
		this.supply = supply;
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
	public float getVolume() {
		return volume;
	}
	public void setVolume(float volume) {
		this.volume = volume;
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
	public float getPrice() {
		return price;
	}
	public void setPrice(float price) {
		this.price = price;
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
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	/**
	 * Returns the stored array itself. It stays null until set, because no empty array is created
	 * by default.
	 */
	public UserRelease[] getAttentionInfoVOS() {
		return attentionInfoVOS;
	}
	public void setAttentionInfoVOS(UserRelease[] attentionInfoVOS) {
		this.attentionInfoVOS = attentionInfoVOS;
	}
	public String[] getImgs() {
		return imgs;
	}
	public void setImgs(String[] imgs) {
		this.imgs = imgs;
	}
	/**
	 * stick and follow use is-style getters, while sample and due use get-style ones; both forms
	 * expose a boolean property of the same kind.
	 */
	public boolean isStick() {
		return stick;
	}
	public void setStick(boolean stick) {
		this.stick = stick;
	}
	public boolean isFollow() {
		return follow;
	}
	public void setFollow(boolean follow) {
		this.follow = follow;
	}
	public String getVolumeUnit() {
		return volumeUnit;
	}
	public void setVolumeUnit(String volumeUnit) {
		this.volumeUnit = volumeUnit;
	}
	public String getSupplyUnit() {
		return supplyUnit;
	}
	public void setSupplyUnit(String supplyUnit) {
		this.supplyUnit = supplyUnit;
	}
	public String getPriceUnit() {
		return priceUnit;
	}
	public void setPriceUnit(String priceUnit) {
		this.priceUnit = priceUnit;
	}
	public String getOrigin() {
		return origin;
	}
	public void setOrigin(String origin) {
		this.origin = origin;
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
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
}
