/*
 * Carries a group id, stored under the field name gourpId, together with a message string; both
 * stay null until set.
 */
package com.solvevel.data;

public class JoinGroup {
    private String gourpId;
    private String message;

    public String getGourpId() {
        return gourpId;
    }

    public void setGourpId(String gourpId) {
        this.gourpId = gourpId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
