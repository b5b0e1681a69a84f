/*
 * Groups three separately typed sections, integral membership, recommendation and member payment,
 * into one object with one getter and one setter per section. Any section not set stays null, so
 * callers must check each one before reading into it; nothing links or validates the three.
 */
package com.solvevel.data;

public class OpenMemberInfo {
    private OpenMemberInfoUserIntegralMemberVO userIntegralMemberVO;
    private OpenMemberInfoUserRecommendVO userRecommendVO;
    private OpenMemberInfoUserMemberPayVO userMemberPayVO;

    public OpenMemberInfoUserIntegralMemberVO getUserIntegralMemberVO() {
        return userIntegralMemberVO;
    }

    public void setUserIntegralMemberVO(OpenMemberInfoUserIntegralMemberVO userIntegralMemberVO) {
        this.userIntegralMemberVO = userIntegralMemberVO;
    }

    public OpenMemberInfoUserRecommendVO getUserRecommendVO() {
        return userRecommendVO;
    }

    public void setUserRecommendVO(OpenMemberInfoUserRecommendVO userRecommendVO) {
        this.userRecommendVO = userRecommendVO;
    }

    public OpenMemberInfoUserMemberPayVO getUserMemberPayVO() {
        return userMemberPayVO;
    }

    public void setUserMemberPayVO(OpenMemberInfoUserMemberPayVO userMemberPayVO) {
        this.userMemberPayVO = userMemberPayVO;
    }
}
