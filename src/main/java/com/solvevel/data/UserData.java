package com.solvevel.data;

public class UserData {
    private String id;
    private String nickname;
    private String userType;
    private String approveStatus;
    private String auTypeEnum;
    private String headImg;
    private boolean releaseHerbal;
    private int releaseHerbalCount;
    private String phone;
    private String emchat;
    private String token;
    private String modelId;
    private String headimgurl;
    private String figureurlQq1;
    private String sex;
    private String openId;
    private String unionId;
    private String password;
    private String loginType;
    private String registrationId;
    private String code;
    private String rePass;
    private boolean agree;
    private String recommendCode;
    private String identityTypeEnum;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getApproveStatus() {
        return approveStatus;
    }

    public void setApproveStatus(String approveStatus) {
        this.approveStatus = approveStatus;
    }

    public String getAuTypeEnum() {
        return auTypeEnum;
    }

    public void setAuTypeEnum(String auTypeEnum) {
        this.auTypeEnum = auTypeEnum;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public boolean getReleaseHerbal() {
        return releaseHerbal;
    }

    public void setReleaseHerbal(boolean releaseHerbal) {
        this.releaseHerbal = releaseHerbal;
    }

    public int getReleaseHerbalCount() {
        return releaseHerbalCount;
    }

    public void setReleaseHerbalCount(int releaseHerbalCount) {
        this.releaseHerbalCount = releaseHerbalCount;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmchat() {
        return emchat;
    }

    public void setEmchat(String emchat) {
        this.emchat = emchat;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getModelId() {
        return modelId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public String getFigureurlQq1() {
        return figureurlQq1;
    }

    public void setFigureurlQq1(String figureurlQq1) {
        this.figureurlQq1 = figureurlQq1;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public String getRegistrationId() {
        return registrationId;
    }

    public void setRegistrationId(String registrationId) {
        this.registrationId = registrationId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getRePass() {
        return rePass;
    }

    public void setRePass(String rePass) {
        this.rePass = rePass;
    }

    public boolean getAgree() {
        return agree;
    }

    public void setAgree(boolean agree) {
        this.agree = agree;
    }

    public String getRecommendCode() {
        return recommendCode;
    }

    public void setRecommendCode(String recommendCode) {
        this.recommendCode = recommendCode;
    }

    public String getIdentityTypeEnum() {
        return identityTypeEnum;
    }

    public void setIdentityTypeEnum(String identityTypeEnum) {
        this.identityTypeEnum = identityTypeEnum;
    }
}
