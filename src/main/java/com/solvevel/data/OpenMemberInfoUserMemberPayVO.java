/*
 * Wraps a single array of member package entries for payment; the getter returns the stored array
 * itself, which is null until set.
 */
package com.solvevel.data;

public class OpenMemberInfoUserMemberPayVO {
    private OpenMemberInfoUserMemberPayVOUserMemberPackageVOS[] userMemberPackageVOS;

    public OpenMemberInfoUserMemberPayVOUserMemberPackageVOS[] getUserMemberPackageVOS() {
        return userMemberPackageVOS;
    }

    public void setUserMemberPackageVOS(OpenMemberInfoUserMemberPayVOUserMemberPackageVOS[] userMemberPackageVOS) {
        this.userMemberPackageVOS = userMemberPackageVOS;
    }
}
