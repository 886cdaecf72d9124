package com.daldetia.housecar_lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;

import com.daldetia.housecar_lock.ble.BluetoothConstant;
import com.daldetia.housecar_lock.constants.UtilConstants;
import com.daldetia.housecar_lock.views.main.GoMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class BackgroundTest extends AppTestBase {

    @Test
    public void homeKeyStopsConnectingUntilBackInFront() throws Exception {
        saveLock("KOHREE-1", "aabbccddee01", "1234");
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("KOHREE", Context.MODE_PRIVATE).edit().putString("lastmacaddress", "aabbccddee01").commit();
        ActivityController<GoMainActivity> main = Robolectric.buildActivity(GoMainActivity.class).setup();
        settle(1000);
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        main.pause().stop();
        settle(100);
        BluetoothDevice lock = BluetoothConstant.mBluetoothAdapter.getRemoteDevice("AA:BB:CC:DD:EE:01");
        shadowOf(lock).setName("KOHREE-1");
        found(lock);
        assertNull(UtilConstants.mBleGattClass.getmBleDevice());

        main.restart().start().resume();
        settle(100);
        found(lock);
        assertEquals(lock, UtilConstants.mBleGattClass.getmBleDevice());
    }

    private static void found(BluetoothDevice device) {
        for (BluetoothAdapter.LeScanCallback cb : shadowOf(BluetoothConstant.mBluetoothAdapter).getLeScanCallbacks()) {
            cb.onLeScan(device, -50, new byte[0]);
        }
        settle(200);
    }
}
