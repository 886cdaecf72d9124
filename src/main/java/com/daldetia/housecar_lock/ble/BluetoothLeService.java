package com.daldetia.housecar_lock.ble;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

/** Bound service that owns the LE scan and broadcasts every device it finds. */
public class BluetoothLeService extends Service {
    public boolean isInitialized = false;
    private final IBinder mBinder = new LocalBinder();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    sendBroadcast(new Intent("com.daldetia.housecar_lock.BLEAPI_GATT_FOUNDDEVICE").putExtra("device", device));
                }
            });
        }
    };

    public class LocalBinder extends Binder {
        public BluetoothLeService getService() {
            return BluetoothLeService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    public boolean initialize() {
        BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
        if (BluetoothConstant.mBluetoothAdapter == null) {
            BluetoothConstant.mBluetoothAdapter = adapter;
        }
        isInitialized = adapter != null;
        return isInitialized;
    }

    @SuppressWarnings("deprecation")
    public void resetScanLeDevice() {
        BluetoothAdapter adapter = BluetoothConstant.mBluetoothAdapter;
        if (adapter == null || !adapter.isEnabled()) {
            return;
        }
        adapter.stopLeScan(mLeScanCallback);
        adapter.startLeScan(mLeScanCallback);
    }

    @SuppressWarnings("deprecation")
    public void closeScanLeDevice() {
        if (BluetoothConstant.mBluetoothAdapter != null) {
            BluetoothConstant.mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }
    }
}
