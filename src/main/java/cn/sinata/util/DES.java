package cn.sinata.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES/CBC/PKCS5Padding over UTF-8 text. The cipher text is written as URL-safe Base64 without
 * line breaks, so it can travel in a URL query as it is.
 */
public class DES {

    private static final byte[] KEY = "Tlm8Drv2".getBytes();
    private static final byte[] IV = "Ct5xQ9wa".getBytes();
    private static final int BASE64_FLAGS = Base64.URL_SAFE | Base64.NO_WRAP;

    public static String encrypt(String text) {
        try {
            byte[] data = cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes("UTF-8"));
            return Base64.encodeToString(data, BASE64_FLAGS);
        } catch (Exception e) {
            return null;
        }
    }

    public static String decrypt(String text) {
        try {
            byte[] data = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(text, BASE64_FLAGS));
            return new String(data, "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    private static Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(KEY, "DES"), new IvParameterSpec(IV));
        return cipher;
    }
}
