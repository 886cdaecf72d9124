package com.daldetia.housecar_lock.ble;

import android.bluetooth.BluetoothAdapter;

/** Bluetooth objects shared by the screens, and the session key from the lock. */
public class BluetoothConstant {
    public static BluetoothAdapter mBluetoothAdapter;
    public static BluetoothLeService mBluetoothLeService;
    public static byte[] keys;
}
