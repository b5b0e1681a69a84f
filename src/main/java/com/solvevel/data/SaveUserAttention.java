package com.solvevel.data;

public class SaveUserAttention {
    private String followType;
    private String[] objId;

    public String getFollowType() {
        return followType;
    }

    public void setFollowType(String followType) {
        this.followType = followType;
    }

    public String[] getObjId() {
        return objId;
    }

    public void setObjId(String[] objId) {
        this.objId = objId;
    }
}
