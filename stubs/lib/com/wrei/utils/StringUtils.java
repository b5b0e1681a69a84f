// Stand-in for the wrei utility library (com.wrei.utils.StringUtils). The validate* methods return true when the
// input is NOT acceptable, and then mark the field with an error.
package com.wrei.utils;

import android.text.TextUtils;
import android.widget.EditText;

public class StringUtils {
    public static boolean validateEmpty(EditText edit) {
        if (!TextUtils.isEmpty(edit.getText().toString().trim()))
            return false;
        CharSequence hint = edit.getHint();
        return fail(edit, TextUtils.isEmpty(hint) ? "不能为空" : hint);
    }

    public static boolean validatePhone(EditText edit) {
        return !isPhone(edit.getText().toString().trim()) && fail(edit, "请输入正确的手机号");
    }

    public static boolean validateSamePassword(EditText password, EditText password2) {
        return !password.getText().toString().equals(password2.getText().toString()) && fail(password2, "两次密码不一致");
    }

    public static boolean isPhone(String s) {
        return s != null && s.matches("1[3-9]\\d{9}");
    }

    /** 15-digit, or 18-digit with a valid check character. */
    public static boolean isIDCard(String s) {
        if (s == null)
            return false;
        if (s.matches("\\d{15}"))
            return true;
        if (!s.matches("\\d{17}[\\dXx]"))
            return false;
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++)
            sum += (s.charAt(i) - '0') * weights[i];
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(s.charAt(17));
    }

    private static boolean fail(EditText edit, CharSequence message) {
        edit.setError(message);
        edit.requestFocus();
        return true;
    }
}
