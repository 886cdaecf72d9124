/*
 * Starts GoMainActivity with Bluetooth on and with it off. With the adapter on, start-up must set
 * the static GATT and service fields, register one LE scan callback and request fine location, and
 * must start nothing else. With the adapter off, the first activity started is the enable request.
 */
package com.daldetia.housecar_lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.widget.TextView;

import com.daldetia.housecar_lock.ble.BluetoothConstant;
import com.daldetia.housecar_lock.constants.UtilConstants;
import com.daldetia.housecar_lock.views.main.GoMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainScreenTest extends AppTestBase {

    @Test
    public void startOpensMainScreenBindsServiceAndScans() {
        GoMainActivity main = Robolectric.buildActivity(GoMainActivity.class).setup().get();
        // Lets the service binding and the scan start complete before the static fields are read.
        settle(1000);
        assertEquals("Please select a lock", ((TextView) main.findViewById(R.id.txt_lockstatus)).getText().toString());
        assertNotNull(UtilConstants.mBleGattClass);
        assertNotNull(BluetoothConstant.mBluetoothLeService);
        assertTrue(BluetoothConstant.mBluetoothLeService.isInitialized);
        assertEquals(1, shadowOf(BluetoothConstant.mBluetoothAdapter).getLeScanCallbacks().size());
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        // The permission request is recorded as an activity started for a result; once it is
        // taken, nothing else may have been started.
        shadowOf(main).getNextStartedActivityForResult(); // the permission request
        assertNull(shadowOf(main).getNextStartedActivityForResult());
    }

    @Test
    public void bluetoothOffAsksToTurnItOn() {
        BluetoothManager manager = (BluetoothManager) org.robolectric.RuntimeEnvironment.getApplication().getSystemService(Context.BLUETOOTH_SERVICE);
        // Disabling the adapter before setup makes the enable-request intent the first activity
        // started.
        shadowOf(manager.getAdapter()).setEnabled(false);
        GoMainActivity main = Robolectric.buildActivity(GoMainActivity.class).setup().get();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(main).getNextStartedActivityForResult().intent.getAction());
    }
}
