/*
 * Wraps a single stickStatus string, null until set and stored without checks.
 */
package com.solvevel.data;

/**
 * stickStatus : string
 */
public class StickStatus {

    private String stickStatus;

    public String getStickStatus() {
        return stickStatus;
    }

    public void setStickStatus(String stickStatus) {
        this.stickStatus = stickStatus;
    }
}
