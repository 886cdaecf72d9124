/*
 * Builds hex-text strings from short codes, one two-digit pair per input character, and reverses
 * the pair order of a twelve-character MAC string.
 */
package com.daldetia.housecar_lock.ble;

public class BlEProxHelper {
    /**
     * Any length other than twelve returns the empty string; "AABBCCDDEEFF" becomes
     * "FFEEDDCCBBAA".
     */
    private static String descDeviceMac(String mac) {
        if (mac == null || mac.length() != 12)
            return "";
        return mac.substring(10, mac.length()) + mac.substring(8, 10) + mac.substring(6, 8) + mac.substring(4, 6) + mac.substring(2, 4) + mac.substring(0, 2);
    }

    public static String ble_buildpass(String code, String otherCode) {
        int i;
        StringBuffer codeHex = new StringBuffer();
        for (i = 0; i < code.length(); i++) {
            // Each character of code is read as a decimal digit, so "19" gives "0109"; a non-digit
            // throws NumberFormatException.
            String digitHex = Integer.toHexString(Integer.parseInt(code.substring(i, i + 1)));
            if (digitHex.length() == 1) {
                digitHex = "0" + digitHex;
            }
            codeHex.append(digitHex);
        }

        StringBuffer otherCodeHex = new StringBuffer();
        for (i = 0; i < otherCode.length(); i++) {
            // Here each character is read in base 16, so "aF" gives "0a0f"; sixteen zero
            // characters then end the result.
            String digitHex = Integer.toHexString(Integer.parseInt(otherCode.substring(i, i + 1), 16));
            if (digitHex.length() == 1) {
                digitHex = "0" + digitHex;
            }
            otherCodeHex.append(digitHex);
        }
        return codeHex.toString() + otherCodeHex.toString() + "0000000000000000";
    }
}
