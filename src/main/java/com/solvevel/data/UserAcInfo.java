/*
 * Holds a user's verification application and its review state as one flat bean of strings. It
 * covers personal and company contacts, card data and image URLs, registration and business
 * numbers, and reviewer output. Every field, even the status and type codes, is a String with no
 * validation or conversion, so whoever fills and reads the object decides which values are legal.
 * The getters and setters are listed in a different order from the fields, but each pair touches
 * only its own field.
 */
package com.solvevel.data;

public class UserAcInfo {
	private String id;
	private String approveStatus;//认证状态
	private String approveStatusMsg;//认证信息
	private String name;
	private String phone;
	private String companyLinkName;
	private String companyName;
	private String companyPhone;
	private String auType;//申请类型
	private String registration;
	private String employeeCard;
	private String position;//职位
	private String registrationNumber;
	private String businessNo;
	/**
	 * The card number and the two image fields below are plain strings with no format or URL check
	 * here, so both an empty string and null are kept exactly as given.
	 */
	private String cardCode;
	private String cardFrontImgUrl;
	private String cardReverseImgUrl;
	private String institutional;
	/**
	 * Stored and returned as full text; this bean does no masking, so every reader of the object
	 * sees the whole value.
	 */
	private String bankAccount;
	private String papersType;//申请资料类型
	private String opinion;//审核情况
	private String cerContent;//机构介绍
	/**
	 * gmp, gsp and business are free strings that only their own accessors read and write. Nothing
	 * links them to papersType or auType.
	 */
	private String gmp;
	private String gsp;
	private String business;
	/**
	 * Setters overwrite without merging. Applying a partial update therefore means leaving
	 * untouched every field that must keep its value.
	 */
	public String getBankAccount() {
		return bankAccount;
	}
	public void setBankAccount(String bankAccount) {
		this.bankAccount = bankAccount;
	}
	public String getBusiness() {
		return business;
	}
	public void setBusiness(String business) {
		this.business = business;
	}
	public String getCardFrontImgUrl() {
		return cardFrontImgUrl;
	}
	public void setCardFrontImgUrl(String cardFrontImgUrl) {
		this.cardFrontImgUrl = cardFrontImgUrl;
	}
	public String getGsp() {
		return gsp;
	}
	public void setGsp(String gsp) {
		this.gsp = gsp;
	}
	public String getCardReverseImgUrl() {
		return cardReverseImgUrl;
	}
	public void setCardReverseImgUrl(String cardReverseImgUrl) {
		this.cardReverseImgUrl = cardReverseImgUrl;
	}
	public String getCardCode() {
		return cardCode;
	}
	public void setCardCode(String cardCode) {
		this.cardCode = cardCode;
	}
	public String getCompanyName() {
		return companyName;
	}
	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}
	public String getGmp() {
		return gmp;
	}
	public void setGmp(String gmp) {
		this.gmp = gmp;
	}
	public String getPapersType() {
		return papersType;
	}
	public void setPapersType(String papersType) {
		this.papersType = papersType;
	}
	public String getEmployeeCard() {
		return employeeCard;
	}
	public void setEmployeeCard(String employeeCard) {
		this.employeeCard = employeeCard;
	}
	public String getOpinion() {
		return opinion;
	}
	public void setOpinion(String opinion) {
		this.opinion = opinion;
	}
	public String getAuType() {
		return auType;
	}
	public void setAuType(String auType) {
		this.auType = auType;
	}
	public String getBusinessNo() {
		return businessNo;
	}
	public void setBusinessNo(String businessNo) {
		this.businessNo = businessNo;
	}
	public String getInstitutional() {
		return institutional;
	}
	public void setInstitutional(String institutional) {
		this.institutional = institutional;
	}
	public String getCerContent() {
		return cerContent;
	}
	public void setCerContent(String cerContent) {
		this.cerContent = cerContent;
	}
	public String getCompanyPhone() {
		return companyPhone;
	}
	public void setCompanyPhone(String companyPhone) {
		this.companyPhone = companyPhone;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getRegistrationNumber() {
		return registrationNumber;
	}
	public void setRegistrationNumber(String registrationNumber) {
		this.registrationNumber = registrationNumber;
	}
	public String getCompanyLinkName() {
		return companyLinkName;
	}
	public void setCompanyLinkName(String companyLinkName) {
		this.companyLinkName = companyLinkName;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getRegistration() {
		return registration;
	}
	public void setRegistration(String registration) {
		this.registration = registration;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getPosition() {
		return position;
	}
	public void setPosition(String position) {
		this.position = position;
	}
	/**
	 * Paired with approveStatusMsg, but setting one never updates the other; callers must set both
	 * to keep them consistent.
	 */
	public String getApproveStatus() {
		return approveStatus;
	}
	public void setApproveStatus(String approveStatus) {
		this.approveStatus = approveStatus;
	}
	public String getApproveStatusMsg() {
		return approveStatusMsg;
	}
	public void setApproveStatusMsg(String approveStatusMsg) {
		this.approveStatusMsg = approveStatusMsg;
	}
}
