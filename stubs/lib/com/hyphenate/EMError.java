// Stand-in for the Hyphenate (Easemob) chat SDK (com.hyphenate.EMError): error codes.
package com.hyphenate;

public class EMError {
    public static final int INVALID_USER_NAME = 101;
    public static final int USER_LOGIN_ANOTHER_DEVICE = 206;
}
