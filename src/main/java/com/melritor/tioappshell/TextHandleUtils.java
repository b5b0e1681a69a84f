/*
 * Stateless static helpers for text and byte conversions: punctuation removal, HTML numeric-entity
 * decoding and tag stripping, MD5 hex digests, big-endian short/int packing, Unicode escape round
 * trips, full-width to half-width, hex strings and URL encoding. Most helpers catch exceptions,
 * log them through LogUtils.ex and return "", the input, an empty array or 0 instead of throwing.
 */
package com.melritor.tioappshell;

import android.text.Html;
import android.text.TextUtils;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextHandleUtils {
    
    
    /**
     * Strips ASCII . , " ? ! : ' and the full-width 。 and ，; a null str throws when the matcher is
     * created.
     */
    public static String deletePunctuation(String str) {
        String regEx = "[.,\"\\?!:'。，]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        String strFormat = m.replaceAll("");
        return strFormat;
    }

    /*
     * 转换诸如&#20320;这类则转为你
     */
    public static String getStrFromHtml(final String str) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        String html = str;
        // The pattern also matches "&#;" with no digits. Because String.replace swaps every
        // occurrence, a repeated entity is fully handled on its first match.
        Matcher matcher = Pattern.compile("&#[0-9]*;").matcher(str);
        while (matcher.find()) {
            String entity = matcher.group();
            if (!TextUtils.isEmpty(entity)) {
                html = html.replace(entity, Html.fromHtml(entity));
            }
        }
        return html;
    }

    public static String getMD5(String val)  {

        try {
            // Bytes come from the platform default charset; any failure, including a null val,
            // yields "".
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(val.getBytes());
            byte[] m = md5.digest();
            StringBuffer sb = new StringBuffer(); 
            for(int i = 0; i < m.length; i++){ 
                // Each byte is masked to 0..255 and a single hex digit is zero-padded, so the
                // result is always 32 lowercase hex characters.
                if(Integer.toHexString(0xFF & m[i]).length() == 1){
                    sb.append("0").append(Integer.toHexString(0xFF & m[i]));
                }else{
                    sb.append(Integer.toHexString(0xFF & m[i]));
                }
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    
    public static String getMD5_after16(String val)  {

        String result = "";
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(val.getBytes());
            byte[] m = md5.digest();
            StringBuffer sb = new StringBuffer(""); 
            for(int i = 0; i < m.length; i++){ 
                // Lifts a signed byte into 0..255; for example, -1 becomes 255 and is written as
                // "ff".
                int j = m[i];
                if (j < 0)
                    j += 256;
                if (j < 16)
                    sb.append("0");
                sb.append(Integer.toHexString(j));
           }
            result = sb.toString();
            // Keeps characters 16 to 31 of the 32-character hex, which is the last 8 bytes of the
            // digest.
            result = result.substring(16, 32);
        } catch (Exception e) {
            LogUtils.ex(e);
            return "";
        }
        return result;
    }    
    
    public static byte[] toByteArray(short[] shorts) {
        // Big-endian: each short becomes its high byte and then its low byte, so 0x1234 gives
        // 0x12, 0x34.
        byte[] bytes = new byte[shorts.length << 1];
        for (int i = 0; i < shorts.length; i++) {
            bytes[(i << 1) + 0] = (byte) (shorts[i] >> 8);
            bytes[(i << 1) + 1] = (byte) (shorts[i] >> 0);
        }
        return bytes;
    }

    public static short[] toShortArray(byte[] src) {

        // An odd trailing byte is dropped. The low byte is masked so its sign does not spread,
        // while the high byte keeps its sign: 0xFF, 0x80 gives 0xFF80, which is -128.
        int count = src.length >> 1;
        short[] dest = new short[count];
        for (int i = 0; i < count; i++) {
            dest[i] = (short) (src[i * 2] << 8 | src[2 * i + 1] & 0xff);
        }
        return dest;
    }

    /**
     * Returns the one string that differs when exactly two are equal, null when all three are
     * equal, and "" when all three differ. A null str1 throws.
     */
    public static String backDiffStr(String str1, String str2, String str3) {
        String strDiff = "";
        if (str1.equals(str2) && str2.equals(str3)) {
            strDiff = null;
        } else if (str1.equals(str2)) {
            strDiff = str3;
        } else if (str1.equals(str3)) {
            strDiff = str2;
        } else if (str2.equals(str3)) {
            strDiff = str1;
        }
        return strDiff;
    }

    public static String stringToUnicode(String str) {
        String result = "";
        try {
            // Works per char, so a character outside the BMP becomes two escapes, one for each
            // surrogate.
            for (char c : str.toCharArray()) {
                result += String.format("\\u%04x", (int) c);// 每个字符都写成反斜杠、u 加四位十六进制，unicodeToString 能读回
            }
        } catch (Exception e) {
            LogUtils.ex(e);
            return str;
        }
        return result;
    }

    public static String unicodeToString(String str) {
        // Group 1 is the whole escape and group 2 its four hex digits. The matcher keeps scanning
        // the original string while str is rebuilt, and each replace swaps every copy of that
        // escape.
        Pattern pattern = Pattern.compile("(\\\\u(\\p{XDigit}{4}))");
        Matcher matcher = pattern.matcher(str);
        char ch;
        while (matcher.find()) {
            ch = (char) Integer.parseInt(matcher.group(2), 16);
            str = str.replace(matcher.group(1), ch + "");
        }
        return str;
    }

    public static String quanjiao2banjiao(String src) {
        StringBuilder strBuf = new StringBuilder();
        try {
            char[] cTemp = src.toCharArray();
            for (int i = 0; i < cTemp.length; i++) {
                // 12288 is the ideographic space U+3000, which maps to an ASCII space. Full-width
                // forms 65281 to 65374 shift down by 65248 to ASCII 33 to 126; for example, 'Ａ'
                // (65313) becomes 'A' (65).
                if (cTemp[i] == 12288) {
                    cTemp[i] = (char) 32;
                } else if (cTemp[i] > 65280 && cTemp[i] < 65375) {
                    cTemp[i] = (char) (cTemp[i] - 65248);
                }
            }
            strBuf.append(new String(cTemp));
        } catch (Exception e) {
            LogUtils.ex(e);
            return src;
        }
        String strSource = strBuf.toString();

        return strSource;

    }

    /*
     * 把byte转成M
     */
    public static String byte2Mib(float totalRxBytes) {
        DecimalFormat df = new DecimalFormat("0.000");
        // Divides by 1024 twice; 1572864 bytes gives "1.500M".
        float M = totalRxBytes / 1024 / 1024;
        return df.format(M) + "M";
    }

    /**
     * A positive retLenght must be at least the two lengths combined, and any extra tail stays
     * zero. Otherwise the result is exactly array1 followed by array2.
     */
    public static byte[] mergeByteArray(byte[] array1, byte[] array2,
            int retLenght) {
        byte[] newByte = null;
        if (retLenght > 0) {
            newByte = new byte[retLenght];
        } else {
            int len = array1.length + array2.length;
            newByte = new byte[len];
        }
        int i = 0;
        for (i = 0; i < array1.length; i++) {
            newByte[i] = array1[i];
        }
        for (int j = 0; j < array2.length; j++) {
            newByte[i + j] = array2[j];
        }
        return newByte;
    }

    public static int byte2Int(byte[] res) {
        int targets = 0;
        try {
            for (int i = 0; i < res.length; i++) {
                // Big-endian, meant for up to 4 bytes. Byte i is shifted by (3 - i) * 8, so a
                // shorter array is left-aligned: {0x01} gives 0x01000000. A null array is logged
                // and gives 0.
                int offset = (3 - i) * 8;
                targets += (res[i] & 0xff) << offset;
            }
        } catch (Exception e) {
            LogUtils.ex(e);
        }
        return targets;
    }

    public static String getStringByConvertTextFromHtml(final String src) {
        String html = src;
        Matcher matcher = Pattern.compile("&#[0-9]*;",
                Pattern.CASE_INSENSITIVE).matcher(src);
        while (matcher.find()) {
            String entity = matcher.group();
            if (null != entity && entity.length() > 1) {
                // &#160; is rewritten as &nbsp; rather than decoded, so it stays an entity that
                // getPureTextFromHtml removes.
                if (entity.equals("&#160;")) {
                    html = html.replace(entity, "&nbsp;");
                    continue;
                }
                html = html.replace(entity, Html.fromHtml(entity));
            }
        }
        return html;
    }

    public static String getPureTextFromHtml(final String src) {
        String html = src;
        // Non-greedy, so each tag is removed separately. '.' does not match a newline, so a tag
        // that spans lines is left in place.
        Matcher matcher = Pattern.compile("<.+?>", Pattern.CASE_INSENSITIVE).matcher(src);
        while (matcher.find()) {
            String entity = matcher.group();
            html = html.replace(entity, "");
        }
        return html.replaceAll("\\n", "").replaceAll("&nbsp;", "");
    }
    
    
    /**
     * convert byte[] to hex string.
     * @param src byte[] data
     * @return hex string
     */  
    public static String getHexStrFromByteArray(byte[] src){
        try {
            StringBuffer sb = new StringBuffer(src.length * 2);
            for (int i = 0; i < src.length; i++) {
                // Shifting and then masking with 0x0F ignores the sign, giving the high nibble and
                // then the low one in uppercase: 0x3C becomes "3C".
                sb.append("0123456789ABCDEF".charAt((src[i] >> 4) & 0x0F));
                sb.append("0123456789ABCDEF".charAt(src[i] & 0x0F));
            }
            return sb.toString();
        } catch (Exception e) {
            LogUtils.ex(e);
        }
        return "";
    }
    /**
     * Convert hex string to byte[]
     * @param hexString the hex string
     * @return byte[]
     */
    public static byte[] getByteArrayFromHexStr(String hexString) {
        try {
            // An odd-length string drops its last character. Each pair is parsed to 0..255 and
            // narrowed, so "ff" becomes -1. Invalid hex is logged and gives an empty array.
            int arrLength = hexString.length() / 2;
            byte[] result = new byte[arrLength];
            for (int i = 0; i < arrLength; i++) {
                int index = i * 2;
                result[i] = Integer
                        .valueOf(hexString.substring(index, index + 2), 16)
                        .byteValue();
            }
            return result;
        } catch (Exception e) {
            LogUtils.ex(e);
        }
        return new byte[]{};
    }
    
    public static String toURLEncode(String strText) {
        String temp = "";
        try {
            if (!TextUtils.isEmpty(strText)) {
                // The text is re-decoded from default-charset bytes as UTF-8, then form-encoded as
                // UTF-8, so spaces become "+". A null or empty input gives "".
                temp = URLEncoder.encode(
                        new String(strText.getBytes(), "UTF-8"), "utf-8");
            }
        } catch (Exception e) {
            LogUtils.ex(e);
        }
        return temp;
    }
}
