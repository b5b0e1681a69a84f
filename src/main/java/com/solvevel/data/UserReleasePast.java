/*
 * Records four yes-or-no flags about which kinds of information a user has published, each false
 * until its setter is called.
 */
package com.solvevel.data;

public class UserReleasePast {
	private boolean userIssueBug;//是否发布过求购信息
	private boolean userIssueEntrepot;//是否发布过仓储信息
	private boolean userIssueSupply;//是否发布过供应信息
	private boolean userIssueTrucks;//是否发布过车辆信息
	/**
	 * All four getters use the get prefix on primitive booleans, which bean introspection accepts,
	 * so each property keeps its field's name.
	 */
	public boolean getUserIssueSupply() {
		return userIssueSupply;
	}
	public void setUserIssueSupply(boolean userIssueSupply) {
		this.userIssueSupply = userIssueSupply;
	}
	public boolean getUserIssueBug() {
		return userIssueBug;
	}
	public void setUserIssueBug(boolean userIssueBug) {
		this.userIssueBug = userIssueBug;
	}
	public boolean getUserIssueEntrepot() {
		return userIssueEntrepot;
	}
	public void setUserIssueEntrepot(boolean userIssueEntrepot) {
		this.userIssueEntrepot = userIssueEntrepot;
	}
	public boolean getUserIssueTrucks() {
		return userIssueTrucks;
	}
	public void setUserIssueTrucks(boolean userIssueTrucks) {
		this.userIssueTrucks = userIssueTrucks;
	}
}
