package com.daldetia.housecar_lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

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
        settle(1000);
        assertEquals("Please select a lock", ((TextView) main.findViewById(R.id.txt_lockstatus)).getText().toString());
        assertNotNull(UtilConstants.mBleGattClass);
        assertNotNull(BluetoothConstant.mBluetoothLeService);
        assertTrue(BluetoothConstant.mBluetoothLeService.isIntilizled);
        assertEquals(1, org.robolectric.Shadows.shadowOf(BluetoothConstant.mBluetoothAdapter).getLeScanCallbacks().size());
    }
}
