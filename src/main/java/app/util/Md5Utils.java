/*
 * Computes MD5 digests of strings and renders bytes as lowercase hexadecimal, two characters per
 * byte.
 */
package app.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {
    public static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII text hashes according to
            // that charset; a null text throws NullPointerException.
            digest.update(text.getBytes(), 0, text.getBytes().length);
            // The 16-byte digest becomes a 32-character lowercase hex string; "" is returned only
            // if MD5 is unavailable.
            return toHex(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String toHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        } else {
            StringBuffer buffer = new StringBuffer(bytes.length * 2);
            byte[] source = bytes;
            int length = bytes.length;

            for(int i = 0; i < length; ++i) {
                byte b = source[i];
                appendHexByte(buffer, b);
            }

            return buffer.toString();
        }
    }

    public static void appendHexByte(StringBuffer buffer, byte b) {
        // Masking with 15 after the shift drops the sign bits: byte -1 (0xFF) shifts to -1, masks
        // to 15 and prints 'f'. The low nibble also gives 'f', so the byte becomes "ff".
        buffer.append("0123456789abcdef".charAt(b >> 4 & 15));
        buffer.append("0123456789abcdef".charAt(b & 15));
    }
}
