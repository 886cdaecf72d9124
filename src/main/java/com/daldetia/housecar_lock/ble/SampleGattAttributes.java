package com.daldetia.housecar_lock.ble;

/** GATT UUIDs used by the app. */
public class SampleGattAttributes {
    public static final String CLIENT_CHARACTERISTIC_CONFIG = "00002902-0000-1000-8000-00805f9b34fb";
}
