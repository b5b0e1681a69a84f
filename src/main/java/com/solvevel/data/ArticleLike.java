package com.solvevel.data;

public class ArticleLike {
    private String headImg;
    private String userType;
    private String nikeName;
    private String titleEnum;
    private String userId;

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getNikeName() {
        return nikeName;
    }

    public void setNikeName(String nikeName) {
        this.nikeName = nikeName;
    }

    public String getTitleEnum() {
        return titleEnum;
    }

    public void setTitleEnum(String titleEnum) {
        this.titleEnum = titleEnum;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
