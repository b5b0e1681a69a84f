/*
 * Serializable bean describing one herbal listing: its ids, names, contact and address strings,
 * flags, and nested arrays of MedicinalInfo and HerbalImg. Each accessor reads or writes a single
 * field with no checks, so strings and arrays stay null and booleans stay false until set.
 */
package com.solvevel.data;

import java.io.Serializable;

/**
 * id : string
 * bazaar : string
 * linkName : string
 * drugName : string
 * attention : false
 * herbalName : string
 * emchat : string
 * userId : string
 * headImg : string
 * nickname : string
 */
public class Herbal implements Serializable{
    /**
     * Java serialization compares this fixed value when reading a stream back; changing it makes
     * data written under the old value fail to load with an InvalidClassException.
     */
    private static final long serialVersionUID = -6950569828899801354L;


    private String id;
    private String bazaar;
    private String linkName;
    private String drugName;
    private boolean attention;
    private String herbalName;
    private String emchat;
    private String userId;
    private String headImg;
    private String nickname;

    /**
     * Serializing a Herbal whose array here is non-null succeeds only if MedicinalInfo is itself
     * Serializable, since Java serialization writes every object reachable through non-transient
     * fields.
     */
    private MedicinalInfo[] userMedicinalHerbalVOList;

    private String business;
    /**
     * The same rule applies to the HerbalImg elements of this array.
     */
    private HerbalImg[] herbalImg;

    private String phone;
    private boolean showEvaluation;

    private String addrDetail;


    /**
     * auditStatus is free text; nothing here restricts which values it may hold.
     */
    private String auditStatus;

    /**
     * stick, like showEvaluation and attention, is a primitive boolean, so an instance never given
     * a value reads false rather than null.
     */
    private boolean stick;

    /**
     * Returns the stored array reference, so callers that change its elements change this object's
     * contents.
     */
    public MedicinalInfo[] getUserMedicinalHerbalVOList() {
        return userMedicinalHerbalVOList;
    }

    public void setUserMedicinalHerbalVOList(MedicinalInfo[] userMedicinalHerbalVOList) {
        this.userMedicinalHerbalVOList = userMedicinalHerbalVOList;
    }

    public String getBusiness() {
        return business;
    }

    public void setBusiness(String business) {
        this.business = business;
    }

    public HerbalImg[] getHerbalImg() {
        return herbalImg;
    }

    public void setHerbalImg(HerbalImg[] herbalImg) {
        this.herbalImg = herbalImg;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public boolean getShowEvaluation() {
        return showEvaluation;
    }

    public void setShowEvaluation(boolean showEvaluation) {
        this.showEvaluation = showEvaluation;
    }

    public String getAddrDetail() {
        return addrDetail;
    }

    public void setAddrDetail(String addrDetail) {
        this.addrDetail = addrDetail;
    }

    public String getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(String auditStatus) {
        this.auditStatus = auditStatus;
    }

    public boolean getStick() {
        return stick;
    }

    public void setStick(boolean stick) {
        this.stick = stick;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBazaar() {
        return bazaar;
    }

    public void setBazaar(String bazaar) {
        this.bazaar = bazaar;
    }

    public String getLinkName() {
        return linkName;
    }

    public void setLinkName(String linkName) {
        this.linkName = linkName;
    }

    public String getDrugName() {
        return drugName;
    }

    public void setDrugName(String drugName) {
        this.drugName = drugName;
    }

    public boolean isAttention() {
        return attention;
    }

    public void setAttention(boolean attention) {
        this.attention = attention;
    }

    public String getHerbalName() {
        return herbalName;
    }

    public void setHerbalName(String herbalName) {
        this.herbalName = herbalName;
    }

    public String getEmchat() {
        return emchat;
    }

    public void setEmchat(String emchat) {
        this.emchat = emchat;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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

}
