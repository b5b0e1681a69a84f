package com.solvevel.data;

public class Search {
    private Integer pageNumber;
    private Integer pageSize;
    private String name;
    private String drugName;
    private String userId;
    private String key;
    private String followTypeEnum;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDrugName() {
        return drugName;
    }

    public void setDrugName(String drugName) {
        this.drugName = drugName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getFollowTypeEnum() {
        return followTypeEnum;
    }

    public void setFollowTypeEnum(String followTypeEnum) {
        this.followTypeEnum = followTypeEnum;
    }
}
