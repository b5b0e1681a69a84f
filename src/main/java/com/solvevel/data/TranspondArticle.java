/*
 * Carries the input for forwarding an article or drug entry: the ids, a reason, an address, a
 * visibility value, a latitude and longitude pair and the userAssigns string array. It is a plain
 * bean with no checks, and it is not Serializable.
 */
package com.solvevel.data;

public class TranspondArticle {
	private String characterId;//文章id
	private String message;//转发原因
	private String addr;//转发地址
	private String publicity;//可见范围
	private String drugId;
	/**
	 * Doubles default to 0.0, so an unset lat and lng read as the point 0,0 and cannot be told
	 * apart from a real position at those coordinates.
	 */
	private double lat;
	private double lng;
	private String[] userAssigns;

	public double getLng() {
		return lng;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public String[] getUserAssigns() {
		return userAssigns;
	}

	public void setUserAssigns(String[] userAssigns) {
		this.userAssigns = userAssigns;
	}

	public String getDrugId() {
		return drugId;
	}
	public void setDrugId(String drugId) {
		this.drugId = drugId;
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
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getCharacterId() {
		return characterId;
	}
	public void setCharacterId(String characterId) {
		this.characterId = characterId;
	}
	public double getLat() {
		return lat;
	}
	public void setLat(double lat) {
		this.lat = lat;
	}
	
}
