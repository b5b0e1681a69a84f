/*
 * Wraps a points summary: a count, an array of UserIntegralDetail entries and an explanatory text.
 */
package com.solvevel.data;

public class UserIntegral {
	/**
	 * Set separately and never derived from integralDetailVOS.length, so the two can differ.
	 */
	private int count;
	private UserIntegralDetail[] integralDetailVOS;
	private String intrgralExplain;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public UserIntegralDetail[] getIntegralDetailVOS() {
		return integralDetailVOS;
	}

	public void setIntegralDetailVOS(UserIntegralDetail[] integralDetailVOS) {
		this.integralDetailVOS = integralDetailVOS;
	}

	public String getIntrgralExplain() {
		return intrgralExplain;
	}

	public void setIntrgralExplain(String intrgralExplain) {
		this.intrgralExplain = intrgralExplain;
	}
}
