/*
 * Describes a warehouse listing: location, type, contact, insurance text, identity text, capacity
 * figures, availability times and images. All times are strings and both capacity figures are
 * floats; no accessor converts, validates or links them, so an inventoryEndTime earlier than
 * inventoryBeginTime, for example, is stored without complaint. Unset strings and imgs are null
 * and the floats are 0.0.
 */
package com.solvevel.data;

public class ReleaseEntrepot {


    /**
     * insurance : string
     * imgs : ["string"]
     * id : string
     * phone : string
     * inventoryBeginTime : string
     * myIdentity : string
     * tonnage : 0
     * endTime : string
     * warehouseType : string
     * addr : string
     * guessArea : 0
     * linkman : string
     * inventoryEndTime : string
     */

    private String insurance;
    private String id;
    private String phone;
    private String inventoryBeginTime;
    private String myIdentity;
    /**
     * tonnage and guessArea are floats, so a fractional amount like 12.5 is kept exactly, while
     * values with more than about seven significant digits are rounded.
     */
    private float tonnage;
    private String endTime;
    private String warehouseType;
    private String addr;
    private float guessArea;
    private String linkman;
    /**
     * inventoryBeginTime, inventoryEndTime and endTime are three independent strings; setting one
     * never updates another.
     */
    private String inventoryEndTime;
    /**
     * imgs is stored and returned as the caller's array reference, so later edits to that array
     * show up here.
     */
    private String[] imgs;

    public String getInsurance() {
        return insurance;
    }

    public void setInsurance(String insurance) {
        this.insurance = insurance;
    }

    public String[] getImgs() {
        return imgs;
    }

    public void setImgs(String[] imgs) {
        this.imgs = imgs;
    }

    public String getInventoryEndTime() {
        return inventoryEndTime;
    }

    public void setInventoryEndTime(String inventoryEndTime) {
        this.inventoryEndTime = inventoryEndTime;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getInventoryBeginTime() {
        return inventoryBeginTime;
    }

    public void setInventoryBeginTime(String inventoryBeginTime) {
        this.inventoryBeginTime = inventoryBeginTime;
    }

    public String getMyIdentity() {
        return myIdentity;
    }

    public void setMyIdentity(String myIdentity) {
        this.myIdentity = myIdentity;
    }

    public float getTonnage() {
        return tonnage;
    }

    public void setTonnage(float tonnage) {
        this.tonnage = tonnage;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getWarehouseType() {
        return warehouseType;
    }

    public void setWarehouseType(String warehouseType) {
        this.warehouseType = warehouseType;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public float getGuessArea() {
        return guessArea;
    }

    public void setGuessArea(float guessArea) {
        this.guessArea = guessArea;
    }

    public String getLinkman() {
        return linkman;
    }

    public void setLinkman(String linkman) {
        this.linkman = linkman;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
