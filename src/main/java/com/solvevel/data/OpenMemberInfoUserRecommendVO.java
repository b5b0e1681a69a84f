/*
 * Bundles an explanation text, a referral code and an array of Friend entries under registereds;
 * all three are plain references that stay null until set, and the array is returned uncopied.
 */
package com.solvevel.data;

public class OpenMemberInfoUserRecommendVO {
    private String explain;
    private String referralCode;
    private Friend[] registereds;

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public String getReferralCode() {
        return referralCode;
    }

    public void setReferralCode(String referralCode) {
        this.referralCode = referralCode;
    }

    public Friend[] getRegistereds() {
        return registereds;
    }

    public void setRegistereds(Friend[] registereds) {
        this.registereds = registereds;
    }
}
