/*
 * Turns strings into Base64 text through native cipher routines and back: encrypt and encryptAes
 * pass the string's bytes in mode 1, and decrypt Base64-decodes its input and passes it in mode 2.
 */
package com.brilanor.security;

import android.util.Base64;

//数据加密
public class DataEncryption {

    static {
        System.loadLibrary("security");
    }

    public static String encrypt(String data) {
        byte[] bytes = doEncryption(1,data.getBytes());
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    public static String decrypt(String data) {
        byte[] decode = doEncryption(2,Base64.decode(data,Base64.DEFAULT));
        return new String(decode);
    }

    public static String encryptAes(String data) {
        byte[] bytes = doEncryptionAES(1, data.getBytes());
        // NO_WRAP keeps this result on one line, while encrypt's DEFAULT output is broken into
        // lines.
        return Base64.encodeToString(bytes,Base64.DEFAULT|Base64.NO_WRAP);
    }

    private static native byte[] doEncryption(int flags, byte[] data);

    private static native byte[] doEncryptionAES(int flags, byte[] bytes);

}
