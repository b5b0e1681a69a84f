// Replacement of the app's backend (not part of the app): a plain stand-in for the SMS gateway.
// It sends nothing: it prints each code to stdout and keeps it, so a test can read it back.
package backend;

import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class SmsGateway {
    private static final long VALID_MILLIS = 10 * 60 * 1000;
    private static final SecureRandom RND = new SecureRandom();
    private static final Map<String, String[]> LAST = new ConcurrentHashMap<>();   // phone -> {code, smsType, millis}
    private static final Map<String, String[]> OPEN = new ConcurrentHashMap<>();   // not yet used

    /** The last code sent to a phone, or null. */
    public static String lastCode(String phone) {
        String[] s = LAST.get(phone);
        return s == null ? null : s[0];
    }

    static void send(String phone, String smsType) {
        String[] s = {String.format("%06d", RND.nextInt(1000000)), smsType, String.valueOf(System.currentTimeMillis())};
        LAST.put(phone, s);
        OPEN.put(phone, s);
        System.out.println("[sms] to " + phone + " (" + smsType + "): code " + s[0]);
    }

    /** Checks the code; answers the error message, or null when it is right. */
    static String check(String phone, String smsType, String code) {
        String[] s = OPEN.get(phone);
        if (code == null || code.trim().isEmpty()) return "请输入验证码";
        if (s == null || !s[1].equals(smsType)) return "请先获取验证码";
        if (System.currentTimeMillis() - Long.parseLong(s[2]) > VALID_MILLIS) return "验证码已过期，请重新获取";
        return s[0].equals(code.trim()) ? null : "验证码错误";
    }

    static void used(String phone) {
        OPEN.remove(phone);
    }

    private SmsGateway() {
    }
}
