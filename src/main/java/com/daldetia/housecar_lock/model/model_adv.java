package com.daldetia.housecar_lock.model;

import android.bluetooth.BluetoothDevice;

import java.io.Serializable;

/**
 * Holds one scanned device: advertised name, address and device handle. There is no constructor,
 * so every field starts null until set. The device handle is not serializable and is left out of
 * a serialized copy.
 */
public class model_adv implements Serializable {
    private String advname;
    private String macaddress;
    private transient BluetoothDevice device;

    public String getAdvname() {
        return advname;
    }

    public void setAdvname(String advname) {
        this.advname = advname;
    }

    public String getMacaddress() {
        return macaddress;
    }

    public void setMacaddress(String macaddress) {
        this.macaddress = macaddress;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public void setDevice(BluetoothDevice device) {
        this.device = device;
    }
}
