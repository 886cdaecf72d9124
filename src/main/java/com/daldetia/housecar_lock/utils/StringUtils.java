package com.daldetia.housecar_lock.utils;

/** String helpers. */
public class StringUtils {
    public static byte[] hexStringToByteArray(String hex) {
        return SimpleCrypto.toByte(hex);
    }
}
