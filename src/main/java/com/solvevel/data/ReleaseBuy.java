/*
 * Holds the fields of a purchase request: drug name, quantity and unit, specification, packaging,
 * quality, origin, contact person and phone, payment method, end time, an image list and several
 * other strings. Every accessor just reads or writes one field; none parses dates, checks phone
 * numbers or ties the quantity to its unit. Unset strings and imgs are null, buyNumber is 0.0 and
 * sample is false.
 */
package com.solvevel.data;

public class ReleaseBuy {

    /**
     * placed : string
     * buyNumber : 0
     * bill : string
     * specification : string
     * ipma : string
     * packaging : string
     * inventory : string
     * sample : true
     * linkman : string
     * quality : string
     * phone : string
     * payMethod : string
     * drugName : string
     * endTime : string
     * buyUnit : string
     * id : string
     * origin : string
     */

    private String placed;
    /**
     * buyNumber is a float, so fractional quantities such as 2.5 are kept, but a float carries
     * only about seven significant digits: a value like 12345678.9 is stored as 12345679.0.
     */
    private float buyNumber;
    private String bill;
    private String specification;
    private String ipma;
    private String packaging;
    private String inventory;
    /**
     * sample is a primitive boolean, so an instance never given a value reports false rather than
     * missing.
     */
    private boolean sample;
    private String linkman;
    private String quality;
    private String phone;
    private String payMethod;
    private String drugName;
    /**
     * endTime is kept as raw text with no format enforced, so any comparison or parsing must
     * happen where it is read.
     */
    private String endTime;
    private String buyUnit;
    private String id;
    private String origin;
    /**
     * imgs is a String array stored and returned by reference and is null until set, so callers
     * should check it before iterating.
     */
    private String[] imgs;

    public String[] getImgs() {
        return imgs;
    }

    public void setImgs(String[] imgs) {
        this.imgs = imgs;
    }

    public String getPlaced() {
        return placed;
    }

    public void setPlaced(String placed) {
        this.placed = placed;
    }

    /**
     * Returns the stored float unchanged; a value set from a whole number like 3 comes back as
     * 3.0.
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

    public String getInventory() {
        return inventory;
    }

    public void setInventory(String inventory) {
        this.inventory = inventory;
    }

    public boolean getSample() {
        return sample;
    }

    public void setSample(boolean sample) {
        this.sample = sample;
    }

    public String getLinkman() {
        return linkman;
    }

    public void setLinkman(String linkman) {
        this.linkman = linkman;
    }

    public String getQuality() {
        return quality;
    }

    public void setQuality(String quality) {
        this.quality = quality;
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

    public String getBuyUnit() {
        return buyUnit;
    }

    public void setBuyUnit(String buyUnit) {
        this.buyUnit = buyUnit;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }
}
