/*
 * Holds one chat group's state as a plain mutable bean: names and texts as strings, member counts
 * as ints, per-user flags as booleans and member records as an array. Each method only reads or
 * writes one field, so nothing is derived, validated or kept consistent between fields; for
 * instance count and gourpSum are set independently of each other. A newly built instance reports
 * false for every flag, 0 for both counts and null for each string and for the array until setters
 * run.
 */
package com.solvevel.data;

public class GroupInfo {

    /**
     * shield : false
     * groupName : string
     * count : 0
     * groupUserInfoVOS : [{}]
     * groupImg : string
     * topChat : false
     * id : string
     * synopsis : string
     * notice : string
     * joined : false
     * gourpSum : 0
     * forbid : false
     * emchatGroupId : string
     */

    private boolean joined = false;

    private boolean shield;
    private String groupName;
    private int count;
    /**
     * The array reference is stored and returned as is, so changes a caller makes to its elements
     * or slots show up in this object.
     */
    private GroupInfoGroupUserInfoVOS[] groupUserInfoVOS;
    private String groupImg;
    private boolean topChat;
    private String id;
    private String synopsis;
    private String notice;
    private int gourpSum;
    /**
     * addGourp and forbid start false explicitly, which is the same value a boolean field gets by
     * default, so dropping the initialisers would not change behaviour.
     */
    private boolean addGourp = false;
    private boolean forbid = false;
    private String emchatGroupId;

    /**
     * groupAudit has no initialiser and so also starts false.
     */
    private boolean groupAudit;

    public boolean getShield() {
        return shield;
    }

    public void setShield(boolean shield) {
        this.shield = shield;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Returns the stored array itself, which is null when it was never set, so check it before
     * indexing.
     */
    public GroupInfoGroupUserInfoVOS[] getGroupUserInfoVOS() {
        return groupUserInfoVOS;
    }

    public void setGroupUserInfoVOS(GroupInfoGroupUserInfoVOS[] groupUserInfoVOS) {
        this.groupUserInfoVOS = groupUserInfoVOS;
    }

    public String getGroupImg() {
        return groupImg;
    }

    public void setGroupImg(String groupImg) {
        this.groupImg = groupImg;
    }

    public boolean getTopChat() {
        return topChat;
    }

    public void setTopChat(boolean topChat) {
        this.topChat = topChat;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSynopsis() {
        return synopsis;
    }

    public void setSynopsis(String synopsis) {
        this.synopsis = synopsis;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public boolean isJoined() {
        return joined;
    }

    public void setJoined(boolean joined) {
        this.joined = joined;
    }

    public int getGourpSum() {
        return gourpSum;
    }

    public void setGourpSum(int gourpSum) {
        this.gourpSum = gourpSum;
    }

    public boolean isForbid() {
        return forbid;
    }

    public void setForbid(boolean forbid) {
        this.forbid = forbid;
    }

    public String getEmchatGroupId() {
        return emchatGroupId;
    }

    public void setEmchatGroupId(String emchatGroupId) {
        this.emchatGroupId = emchatGroupId;
    }

    public boolean isAddGourp() {
        return addGourp;
    }

    public void setAddGourp(boolean addGourp) {
        this.addGourp = addGourp;
    }

    public boolean isGroupAudit() {
        return groupAudit;
    }

    public void setGroupAudit(boolean groupAudit) {
        this.groupAudit = groupAudit;
    }
}
