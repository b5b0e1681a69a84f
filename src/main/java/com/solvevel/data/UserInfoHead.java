/*
 * Holds the header data for a user's home page: ids and images, follow and fan counts, a points
 * total, verification state, and two nullable flags for follow status and chat permission. Values
 * are set by callers and returned unchanged, and no field is derived from another. Counts use int
 * while drugNumber is a String, so drugNumber needs parsing before any arithmetic.
 */
package com.solvevel.data;

public class UserInfoHead {
	private String userId;
	private String headImg;
	private int attention;
	private String nikeName;
	private String synopsis;
	private String userType;
	private String certification;
	private int fans;
	private String emchat;
	private int sumIntegral;
	private String drugNumber;
	private String approveStatus;//认证状态
	/**
	 * Boxed Boolean, so it has three states: true, false, or null when never set. Unboxing it in a
	 * condition such as if (getAttentionStatus()) throws NullPointerException on null.
	 */
	private Boolean attentionStatus;//true已关注,false未关注
	/**
	 * The same three-state rule applies here: Boolean.TRUE.equals(getChat()) treats null as false
	 * without throwing.
	 */
	private Boolean chat;//true可以聊天，false不可以聊天
	private String homeBackImg;//主页背景图
	/**
	 * An int defaulting to 0; nothing here limits its range.
	 */
	private int personageData;//资料完整度
	private String titleEnum;
	/**
	 * Kept as a string; nothing here parses it or compares it with any date.
	 */
	private String memberEndTime;

	public String getHeadImg() {
		return headImg;
	}

	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}

	public int getAttention() {
		return attention;
	}

	public void setAttention(int attention) {
		this.attention = attention;
	}

	public String getNikeName() {
		return nikeName;
	}

	public void setNikeName(String nikeName) {
		this.nikeName = nikeName;
	}

	public String getSynopsis() {
		return synopsis;
	}

	public void setSynopsis(String synopsis) {
		this.synopsis = synopsis;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getCertification() {
		return certification;
	}

	public void setCertification(String certification) {
		this.certification = certification;
	}

	public int getFans() {
		return fans;
	}

	public void setFans(int fans) {
		this.fans = fans;
	}

	public String getEmchat() {
		return emchat;
	}

	public void setEmchat(String emchat) {
		this.emchat = emchat;
	}

	public int getSumIntegral() {
		return sumIntegral;
	}

	public void setSumIntegral(int sumIntegral) {
		this.sumIntegral = sumIntegral;
	}

	public String getDrugNumber() {
		return drugNumber;
	}

	public void setDrugNumber(String drugNumber) {
		this.drugNumber = drugNumber;
	}

	public String getApproveStatus() {
		return approveStatus;
	}

	public void setApproveStatus(String approveStatus) {
		this.approveStatus = approveStatus;
	}

	public Boolean getAttentionStatus() {
		return attentionStatus;
	}

	public void setAttentionStatus(Boolean attentionStatus) {
		this.attentionStatus = attentionStatus;
	}

	public Boolean getChat() {
		return chat;
	}

	public void setChat(Boolean chat) {
		this.chat = chat;
	}

	public String getHomeBackImg() {
		return homeBackImg;
	}

	public void setHomeBackImg(String homeBackImg) {
		this.homeBackImg = homeBackImg;
	}

	public int getPersonageData() {
		return personageData;
	}

	public void setPersonageData(int personageData) {
		this.personageData = personageData;
	}

	public String getTitleEnum() {
		return titleEnum;
	}

	public void setTitleEnum(String titleEnum) {
		this.titleEnum = titleEnum;
	}

	public String getMemberEndTime() {
		return memberEndTime;
	}

	public void setMemberEndTime(String memberEndTime) {
		this.memberEndTime = memberEndTime;
	}
}
