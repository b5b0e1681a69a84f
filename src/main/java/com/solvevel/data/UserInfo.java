/*
 * Holds a user's profile: free text such as nickname, synopsis, addresses, job, birthday and
 * membership, plus four release counters. Every string is stored as given and defaults to null.
 * The counters are ints that start at 0 and change only through their setters; nothing here
 * computes them from other data.
 */
package com.solvevel.data;

public class UserInfo {
	/**
	 * The accessors are getNikeName and setNikeName, so bean-based mapping sees the property name
	 * nikeName. Renaming the field's accessors changes that name.
	 */
	private String nikeName;
	private String synopsis;
	private String addr;
	private String jobInfo;
	private String certification;
	private String enterpriseAddr;
	/**
	 * Kept as text; nothing here parses it, so any format a caller sets is returned as is.
	 */
	private String birthday;
	private String member;
	/**
	 * The four counters are set independently and no total is stored, so summing them is left to
	 * callers: 2, 0, 5 and 1 give 8.
	 */
	private int releaseBuyNumber;
	private int releaseEntrepotNumber;
	private int releaseSupplyNumber;
	private int releaseTrucksNumber;
	private String identity;
	private String sex;
	private String cerContent;
	public String getIdentity() {
		return identity;
	}
	public void setIdentity(String identity) {
		this.identity = identity;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getMember() {
		return member;
	}
	public void setMember(String member) {
		this.member = member;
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
	public String getAddr() {
		return addr;
	}
	public void setAddr(String addr) {
		this.addr = addr;
	}
	public String getJobInfo() {
		return jobInfo;
	}
	public void setJobInfo(String jobInfo) {
		this.jobInfo = jobInfo;
	}
	public String getCertification() {
		return certification;
	}
	public void setCertification(String certification) {
		this.certification = certification;
	}
	public String getEnterpriseAddr() {
		return enterpriseAddr;
	}
	public void setEnterpriseAddr(String enterpriseAddr) {
		this.enterpriseAddr = enterpriseAddr;
	}
	public String getBirthday() {
		return birthday;
	}
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
	public int getReleaseBuyNumber() {
		return releaseBuyNumber;
	}
	public void setReleaseBuyNumber(int releaseBuyNumber) {
		this.releaseBuyNumber = releaseBuyNumber;
	}
	public int getReleaseEntrepotNumber() {
		return releaseEntrepotNumber;
	}
	public void setReleaseEntrepotNumber(int releaseEntrepotNumber) {
		this.releaseEntrepotNumber = releaseEntrepotNumber;
	}
	public int getReleaseSupplyNumber() {
		return releaseSupplyNumber;
	}
	public void setReleaseSupplyNumber(int releaseSupplyNumber) {
		this.releaseSupplyNumber = releaseSupplyNumber;
	}
	public int getReleaseTrucksNumber() {
		return releaseTrucksNumber;
	}
	public void setReleaseTrucksNumber(int releaseTrucksNumber) {
		this.releaseTrucksNumber = releaseTrucksNumber;
	}
	public String getCerContent() {
		return cerContent;
	}
	public void setCerContent(String cerContent) {
		this.cerContent = cerContent;
	}
}
