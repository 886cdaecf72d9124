package com.daldetia.housecar_lock.ble;

public class BlEProxHelper {
    private static String descDeviceMac(String mac) {
        if (mac == null || mac.length() != 12)
            return "";
        return mac.substring(10, mac.length()) + mac.substring(8, 10) + mac.substring(6, 8) + mac.substring(4, 6) + mac.substring(2, 4) + mac.substring(0, 2);
    }

    public static String ble_buildpass(String imei, String mac) {
        int i;
        StringBuffer imei_int = new StringBuffer();
        for (i = 0; i < imei.length(); i++) {
            String imeiStr = Integer.parseInt(imei.substring(i, i + 1)) + "";
            imeiStr = Integer.toHexString(Integer.parseInt(imeiStr));
            if (imeiStr.length() == 1) {
                imeiStr = "0" + imeiStr;
            }
            imei_int.append(imeiStr);
        }

        StringBuffer imei_mac = new StringBuffer();
        for (i = 0; i < mac.length(); i++) {
            String imeiStr = Integer.parseInt(mac.substring(i, i + 1), 16) + "";
            imeiStr = Integer.toHexString(Integer.parseInt(imeiStr));
            if (imeiStr.length() == 1) {
                imeiStr = "0" + imeiStr;
            }
            imei_mac.append(imeiStr);
        }
        return imei_int.toString() + imei_mac.toString() + "0000000000000000";
    }
}
