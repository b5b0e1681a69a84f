/*
 * Pairs an article id with its visibility value as a two-field mutable bean, with no checks on
 * either string.
 */
package com.solvevel.data;

public class UserArticleStatus {
	private String id;
	private String publicity;//可见状态

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getPublicity() {
		return publicity;
	}
	public void setPublicity(String publicity) {
		this.publicity = publicity;
	}
}
