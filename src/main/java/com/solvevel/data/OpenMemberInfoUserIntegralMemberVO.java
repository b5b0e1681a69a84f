/*
 * Holds a count and an array of member package entries; count is stored independently of the
 * array, so it need not equal the array's length, and the array may be null.
 */
package com.solvevel.data;

public class OpenMemberInfoUserIntegralMemberVO {
    private int count;
    private OpenMemberInfoUserIntegralMemberVOUserMemberPackageVOList[] userMemberPackageVOList;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public OpenMemberInfoUserIntegralMemberVOUserMemberPackageVOList[] getUserMemberPackageVOList() {
        return userMemberPackageVOList;
    }

    public void setUserMemberPackageVOList(OpenMemberInfoUserIntegralMemberVOUserMemberPackageVOList[] userMemberPackageVOList) {
        this.userMemberPackageVOList = userMemberPackageVOList;
    }
}
