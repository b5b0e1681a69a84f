package com.solvevel.data;

public class SearchEntrepotTrucks {
    private Integer pageNumber;
    private Integer pageSize;
    private String[] properties;
    private String sort;
    private String departure;
    private String destination;
    private String identityEnum;
    private String myIdentity;
    private Integer tonnage;
    private Integer minTonnage;
    private String addr;
    private String warehouseType;
    private String insurance;
    private String inventoryBeginTime;
    private String inventoryEndTime;
    private String beginDate;
    private String endDate;

    public Integer getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(Integer pageNumber) {
        this.pageNumber = pageNumber;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public String[] getProperties() {
        return properties;
    }

    public void setProperties(String[] properties) {
        this.properties = properties;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getDeparture() {
        return departure;
    }

    public void setDeparture(String departure) {
        this.departure = departure;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public String getIdentityEnum() {
        return identityEnum;
    }

    public void setIdentityEnum(String identityEnum) {
        this.identityEnum = identityEnum;
    }

    public String getMyIdentity() {
        return myIdentity;
    }

    public void setMyIdentity(String myIdentity) {
        this.myIdentity = myIdentity;
    }

    public Integer getTonnage() {
        return tonnage;
    }

    public void setTonnage(Integer tonnage) {
        this.tonnage = tonnage;
    }

    public Integer getMinTonnage() {
        return minTonnage;
    }

    public void setMinTonnage(Integer minTonnage) {
        this.minTonnage = minTonnage;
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

    public String getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
}
