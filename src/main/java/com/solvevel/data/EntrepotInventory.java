/*
 * Wraps one string array; numeric values arrive as text and stay unparsed.
 */
package com.solvevel.data;

public class EntrepotInventory {
	//{"state":200,"data":{"invents":["0.01","0.02","0.04","0.08"]}}
	private String[] invents;

	public String[] getInvents() {
		return invents;
	}

	public void setInvents(String[] invents) {
		this.invents = invents;
	}
}
