/*
 * A four-field bean for a sign-in result. The date stays a string, and nothing here relates day to
 * signDate or integral.
 */
package com.solvevel.data;

public class UserSign {
	private boolean checkSign;// 布尔值，是否签到
	private int integral;// 签到获取积分数量
	private String signDate;// 签到时间
	private int day;// 连续签到天数

	public boolean getCheckSign() {
		return checkSign;
	}

	public void setCheckSign(boolean checkSign) {
		this.checkSign = checkSign;
	}

	public int getIntegral() {
		return integral;
	}

	public void setIntegral(int integral) {
		this.integral = integral;
	}

	public String getSignDate() {
		return signDate;
	}

	public void setSignDate(String signDate) {
		this.signDate = signDate;
	}

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}
}
