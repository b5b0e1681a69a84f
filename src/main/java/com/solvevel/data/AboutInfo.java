/*
 * Plain data holder for a description string, a job-info string and an array of
 * AboutInfoCustomerVOS entries. Its getters and setters store and return the array by reference
 * without copying.
 */
package com.solvevel.data;

public class AboutInfo {
    private AboutInfoCustomerVOS[] customerVOS;

    private String describeInfo;

    private String jobInfo;

    public AboutInfoCustomerVOS[] getCustomerVOS() {
        return customerVOS;
    }

    public void setCustomerVOS(AboutInfoCustomerVOS[] customerVOS) {
        this.customerVOS = customerVOS;
    }

    public String getDescribeInfo() {
        return describeInfo;
    }

    public void setDescribeInfo(String describeInfo) {
        this.describeInfo = describeInfo;
    }

    public String getJobInfo() {
        return jobInfo;
    }

    public void setJobInfo(String jobInfo) {
        this.jobInfo = jobInfo;
    }
}
