package com.solvevel.data;

import java.io.Serializable;

public class ArticleReview implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String userId;
    private String headImg;
    private String userType;
    private String nikeName;
    private String titleEnum;
    private String content;
    private String reviewTime;
    private int support;
    private int replyCount;
    private boolean checkSupport;
    private String byUserId;
    private String byNikeName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getReviewTime() {
        return reviewTime;
    }

    public void setReviewTime(String reviewTime) {
        this.reviewTime = reviewTime;
    }

    public int getSupport() {
        return support;
    }

    public void setSupport(int support) {
        this.support = support;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public boolean getCheckSupport() {
        return checkSupport;
    }

    public void setCheckSupport(boolean checkSupport) {
        this.checkSupport = checkSupport;
    }

    public String getByUserId() {
        return byUserId;
    }

    public void setByUserId(String byUserId) {
        this.byUserId = byUserId;
    }

    public String getByNikeName() {
        return byNikeName;
    }

    public void setByNikeName(String byNikeName) {
        this.byNikeName = byNikeName;
    }
}
