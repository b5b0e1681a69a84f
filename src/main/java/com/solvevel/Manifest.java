/*
 * Groups permission names as string constants inside a nested class, so code can refer to them by
 * field.
 */
package com.solvevel;

@SuppressWarnings("all")
public final class Manifest {
	public Manifest() {
	}

	public static final class permission {
		public static final java.lang.String JPUSH_MESSAGE = "com.solvevel.permission.JPUSH_MESSAGE";
		public static final java.lang.String MIPUSH_RECEIVE = "com.solvevel.permission.MIPUSH_RECEIVE";

		public permission() {
		}
	}
}
