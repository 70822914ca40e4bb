/*
 * Holds three string transforms: an AES/CBC encryption returned as Base64, and a pair of char-wise
 * key shifts in which decryptString undoes encryptString2 with the same key.
 */
package com.dorlara.pabepa.Helper;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SecurityManager {

    public static String decryptString(String encryptString, String key) {
        String decreptedString = "";
        int ss = 0;
        // Key chars repeat cyclically, so with a 2-char key, text positions 0 to 4 use key indices
        // 0,1,0,1,0. An empty key throws on the first char. Subtraction wraps through the char
        // cast, so it reverses the addition in encryptString2.
        for (int x = 0; x < encryptString.length(); x++) {
            char v = encryptString.charAt(x);
            char keyChar = key.charAt(ss);
            decreptedString += (char) (v - keyChar);
            ss++;
            if (ss >= key.length()) {
                ss = 0;
            }

        }
        return decreptedString;
    }

    public static String encryptString(String strToEncrypt, String secret)
            throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        byte[] keyjBytes = new byte[16];
        byte[] secretBytes = secret.getBytes("UTF-8");
        // The secret's UTF-8 bytes are cut or padded with zeros to 16: a 3-byte secret fills bytes
        // 0 to 2 and leaves 13 zeros. The result is an AES-128 key that also serves as the IV.
        int len = secretBytes.length;
        if (len > keyjBytes.length) {
            len = keyjBytes.length;
        }
        System.arraycopy(secretBytes, 0, keyjBytes, 0, len);
        SecretKeySpec keySpec = new SecretKeySpec(keyjBytes, "AES");
        IvParameterSpec ivSpec = new IvParameterSpec(keyjBytes);
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);

        byte[] results = cipher.doFinal(strToEncrypt.getBytes("UTF-8"));
        // Flag 0 lets Base64 wrap lines every 76 chars, and removing "\n" gives a one-line result.
        return Base64.encodeToString(results, 0).replace("\n", "");
    }

    public static String encryptString2(String RegText, String Key) {

        String item = "";
        int ss = 0;
        for (int x = 0; x < RegText.length(); x++) {
            char v = RegText.charAt(x);
            char keyChar = Key.charAt(ss);
            // For example, 'a' (97) plus a key char of value 1 gives 'b' (98), and sums above
            // 65535 wrap.
            char i = (char) (v + keyChar);
            item += (char) (i);
            ss++;
            if (ss >= Key.length()) {
                ss = 0;
            }

        }

        return item;
    }
}
