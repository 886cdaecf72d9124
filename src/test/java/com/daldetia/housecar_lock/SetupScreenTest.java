/*
 * Tests two behaviours of GoSetupActivity with saved locks. The device count text is refreshed by
 * the RESETCOUNT broadcast. The reset row sends the connected lock a change from the stored code
 * to 8888 and stores it once the lock confirms. Before the setup screen opens, the reset test
 * starts GoMainActivity and brings the lock into range so a connection exists.
 */
package com.daldetia.housecar_lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.daldetia.housecar_lock.ble.BlEProxHelper;
import com.daldetia.housecar_lock.ble.BluetoothConstant;
import com.daldetia.housecar_lock.constants.UtilConstants;
import com.daldetia.housecar_lock.utils.DesUtil;
import com.daldetia.housecar_lock.utils.SimpleCrypto;
import com.daldetia.housecar_lock.views.main.GoMainActivity;
import com.daldetia.housecar_lock.views.main.GoSetupActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInLock;

public class SetupScreenTest extends AppTestBase {

    @Test
    public void deviceCountFollowsPairing() throws Exception {
        saveLock("KOHREE-1", "aabbccddee01", "1234");
        GoSetupActivity setup = Robolectric.buildActivity(GoSetupActivity.class).setup().get();
        TextView count = setup.findViewById(R.id.txt_totaldevices);
        // The count is shown between full-width brackets.
        assertEquals("Device detected（1）", count.getText().toString());
        saveLock("KOHREE-2", "aabbccddee02", "1234");
        // Saving a row alone does not change the text; the broadcast makes the screen count again.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.daldetia.housecar_lock.RESETCOUNT"));
        settle(100);
        assertEquals("Device detected（2）", count.getText().toString());
    }

    private static String storedCode() throws Exception {
        // The first saved row, which is the only one in the reset test.
        return UtilConstants.dbHelper.getDeviceDao().queryForAll().get(0).getPass();
    }

    @Test
    public void resetSetsTheLockCodeTo8888AndIgnoresOtherReplies() throws Exception {
        saveLock("KOHREE-A", "aabbccddee01", "1234");
        RuntimeEnvironment.getApplication().getSharedPreferences("KOHREE", Context.MODE_PRIVATE).edit()
                .putString("lastmacaddress", "aabbccddee01").commit();
        StandInLock lock = new StandInLock("KOHREE-A", "AA:BB:CC:DD:EE:01", "1234");
        Robolectric.buildActivity(GoMainActivity.class).setup();
        settle(500);
        lock.comeInRange();
        settle(1500);
        GoSetupActivity setup = Robolectric.buildActivity(GoSetupActivity.class).setup().get();
        // Reset builds the change from the stored 1234 to 8888; the lock accepts, so both codes
        // become 8888 and success is shown.
        setup.findViewById(R.id.frame_reset).performClick();
        settle(500);
        assertEquals("8888", lock.getCode());
        assertEquals("8888", storedCode());
        assertTrue(latestDialogText().contains("Update success"));

        // Another screen's code change (8888 -> 1111) is answered while Setup waits for nothing: no effect here.
        Dialog shown = ShadowDialog.getLatestDialog();
        // Sent straight over GATT with the app's builder: the lock moves to 1111, but the setup
        // screen stores nothing and opens no dialog.
        UtilConstants.mBleGattClass.sendCharacteristicCMD(DesUtil.getSendData((byte) 0x4D, (byte) 0xA4,
                SimpleCrypto.toByte(BlEProxHelper.ble_buildpass("8888", "1111")), BluetoothConstant.keys));
        settle(500);
        assertEquals("1111", lock.getCode());
        assertEquals("8888", storedCode());
        assertSame(shown, ShadowDialog.getLatestDialog());

        // Now the lock's code differs from the stored one: it refuses the reset.
        setup.findViewById(R.id.frame_reset).performClick();
        settle(500);
        assertEquals("1111", lock.getCode());
        // Reset builds from the stored 8888 while the lock holds 1111, so the lock refuses and the
        // failure message shows.
        assertTrue(latestDialogText().contains("Operation failed"));
    }
}
