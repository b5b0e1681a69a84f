/*
 * Pairs two independent arrays of GroupInfo, one named for shielded and one for stuck groups; both
 * stay null until set, and the getters hand back the stored arrays themselves.
 */
package com.solvevel.data;

public class GroupInstall {
    private GroupInfo[] shieldGroups;
    private GroupInfo[] stickGroups;

    public GroupInfo[] getShieldGroups() {
        return shieldGroups;
    }

    public void setShieldGroups(GroupInfo[] shieldGroups) {
        this.shieldGroups = shieldGroups;
    }

    public GroupInfo[] getStickGroups() {
        return stickGroups;
    }

    public void setStickGroups(GroupInfo[] stickGroups) {
        this.stickGroups = stickGroups;
    }
}
