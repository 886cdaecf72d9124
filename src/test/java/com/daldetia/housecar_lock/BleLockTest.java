/*
 * Drives the main, pairing and change-code screens against StandInLock objects that come into and
 * go out of range. Each test checks the lock's own state (isLocked, getCode) against what the app
 * shows and stores. main() saves lock A and marks it as last chosen in the preferences before
 * GoMainActivity is built, so the activity picks it up when it starts. The settle() waits give
 * scanning, connecting and the key exchange time to finish. type() only works while a PassDialog
 * keypad is showing.
 */
package com.daldetia.housecar_lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.daldetia.housecar_lock.ble.BlEProxHelper;
import com.daldetia.housecar_lock.ble.BluetoothConstant;
import com.daldetia.housecar_lock.constants.UtilConstants;
import com.daldetia.housecar_lock.model.model_device;
import com.daldetia.housecar_lock.utils.DesUtil;
import com.daldetia.housecar_lock.utils.SimpleCrypto;
import com.daldetia.housecar_lock.views.main.GoChangePasswordActivity;
import com.daldetia.housecar_lock.views.main.GoMainActivity;
import com.daldetia.housecar_lock.views.main.GoPairActivity;
import com.daldetia.housecar_lock.views.main.PassDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import standin.StandInLock;

/** Connect, unlock, lock, pair and change code against stand-in locks. */
public class BleLockTest extends AppTestBase {
    /**
     * Keypad button ids indexed by digit, so DIGITS[c - '0'] maps the characters '0' to '9' to
     * their buttons.
     */
    private static final int[] DIGITS = {R.id.btn_num0, R.id.btn_num1, R.id.btn_num2, R.id.btn_num3, R.id.btn_num4,
            R.id.btn_num5, R.id.btn_num6, R.id.btn_num7, R.id.btn_num8, R.id.btn_num9};
    /**
     * The lock the current test talks to, assigned in main() or in the test itself and read after
     * clicks through isLocked() and getCode().
     */
    private StandInLock lock;

    /** Main screen with lock A (its code) saved (with the stored code) and chosen; A comes in range. */
    private GoMainActivity main(String code, String stored) throws Exception {
        // The lock advertises "AA:BB:CC:DD:EE:01" while the saved row uses "aabbccddee01",
        // lowercase without colons, so connecting depends on the app matching these two forms.
        lock = new StandInLock("KOHREE-A", "AA:BB:CC:DD:EE:01", code);
        saveLock("KOHREE-A", "aabbccddee01", stored);
        // Written with commit() before the activity is built, so the value is already stored when
        // GoMainActivity reads it on start.
        RuntimeEnvironment.getApplication().getSharedPreferences("KOHREE", Context.MODE_PRIVATE).edit()
                .putString("lastmacaddress", "aabbccddee01").commit();
        GoMainActivity main = Robolectric.buildActivity(GoMainActivity.class).setup().get();
        // The first wait lets the activity begin scanning before the lock appears.
        settle(500);
        lock.comeInRange();
        // The 1500 ms after comeInRange covers discovery, connection and key exchange, after which
        // the status reads "KOHREE-A is connected".
        settle(1500);
        return main;
    }

    private static String status(Activity a) {
        return ((TextView) a.findViewById(R.id.txt_lockstatus)).getText().toString();
    }

    private static void click(Activity a, int id, long wait) {
        a.findViewById(id).performClick();
        settle(wait);
    }

    /** Types the code on the open keypad and confirms. */
    private static void type(String code) {
        // Keeps the last PassDialog in the list that is still showing, so when a test has opened
        // several keypads the newest visible one gets the digits.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        Dialog keypad = null;
        for (Dialog d : shown) if (d instanceof PassDialog && d.isShowing()) keypad = d;
        for (char c : code.toCharArray()) keypad.findViewById(DIGITS[c - '0']).performClick();
        keypad.findViewById(R.id.btn_confirm).performClick();
        settle(500);
    }

    private static String storedCode() throws Exception {
        // The pass column of the first row saved for lock A, which is what the app keeps after a
        // keypad entry or a code change.
        return UtilConstants.dbHelper.getDeviceDao().queryForEq("macaddress", "aabbccddee01").get(0).getPass();
    }

    private static byte[] changeCode(String from, String to) throws Exception {
        // Builds the command with the app's own helpers: ble_buildpass packs old and new codes one
        // byte per digit, then getSendData wraps it with the two header bytes and
        // BluetoothConstant.keys; tests send it straight over GATT to change the lock's code
        // without a screen.
        byte[] data = SimpleCrypto.toByte(BlEProxHelper.ble_buildpass(from, to));
        return DesUtil.getSendData((byte) 0x4D, (byte) 0xA4, data, BluetoothConstant.keys);
    }

    private static void assertTip(String tip) {
        // The dialog text doubles as the failure message, so a mismatch shows what was actually
        // displayed.
        assertTrue(latestDialogText(), latestDialogText().contains(tip));
    }

    @Test
    public void connectRunsTheKeyExchangeAndConnectsAgainWhenTheLockComesBack() throws Exception {
        GoMainActivity main = main("0000", "0000");
        assertEquals("KOHREE-A is connected", status(main));
        // After connecting, the notify characteristic holds the lock's last reply, and decrypted
        // with the shared keys it must start with "53D700".
        byte[] a7Reply = UtilConstants.mBleGattClass.getmNotifyCharacteristic().getValue();
        assertTrue(DesUtil.decryptResp(BluetoothConstant.keys, a7Reply).startsWith("53D700"));
        // For each log line with this marker, the hex after the full-width colon is decrypted with
        // DecryptMode3 then DecryptMode2 to recover the key, and no log line may contain that key
        // in hex.
        for (ShadowLog.LogItem sent : ShadowLog.getLogs()) {
            if (!sent.msg.contains("未解密密钥：")) continue;
            byte[] raw = SimpleCrypto.toByte(sent.msg.substring(sent.msg.indexOf('：') + 1));
            String key = SimpleCrypto.toHex(DesUtil.DecryptMode2(DesUtil.DecryptMode3(raw)));
            for (ShadowLog.LogItem item : ShadowLog.getLogs()) assertFalse(item.msg, item.msg.contains(key));
        }
        // 3000 ms after leaving range the status must read disconnected, and coming back must
        // reconnect without any tap.
        lock.goAway();
        settle(3000);
        assertEquals("KOHREE-A is disconnected", status(main));
        lock.comeInRange();
        settle(1500);
        assertEquals("KOHREE-A is connected", status(main));
    }

    @Test
    public void unlockAndLockSendTheStoredCode() throws Exception {
        GoMainActivity main = main("1234", "1234");
        click(main, R.id.btn_unlock, 1500);
        assertFalse(lock.isLocked());
        // A successful unlock also vibrates for 500 ms, read from the shadow Vibrator.
        assertEquals(500, shadowOf((android.os.Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        click(main, R.id.btn_lock, 1500);
        assertTrue(lock.isLocked());
    }

    @Test
    public void refusedCodeBringsTheKeypadAndTheTypedCodeIsStored() throws Exception {
        // The lock expects 1234 but 9999 is stored, so the first unlock is refused, the tip shows
        // and the keypad opens; typing 1234 unlocks and replaces the stored code.
        GoMainActivity main = main("1234", "9999");
        click(main, R.id.btn_unlock, 1500);
        assertTip("Incorrect password");
        assertTrue(lock.isLocked());
        type("1234");
        assertFalse(lock.isLocked());
        assertEquals("1234", storedCode());
        // With op_needpass set, locking waits for the keypad even though the stored code is right,
        // so the lock stays open until the code is typed.
        UtilConstants.op_needpass = true;
        click(main, R.id.btn_lock, 1500);
        assertFalse(lock.isLocked());
        type("1234");
        assertTrue(lock.isLocked());
    }

    @Test
    public void unlockAndLockNeedAChosenConnectedLock() throws Exception {
        // With no saved lock, unlock shows the select tip; once lastdevice is set but nothing is
        // in range, lock reports that the lock is not connected.
        GoMainActivity main = Robolectric.buildActivity(GoMainActivity.class).setup().get();
        settle(500);
        click(main, R.id.btn_unlock, 100);
        assertTip("Please select a lock to control");
        UtilConstants.lastdevice = saveLock("KOHREE-A", "aabbccddee01", "1234");
        click(main, R.id.btn_lock, 100);
        assertTip("KOHREE-A is not connected");
    }

    @Test
    public void pairListsNewLocksAndSavesTheOneWhoseCodeIsRight() throws Exception {
        // B is already saved, so the pair list shows only the unsaved A and C.
        saveLock("KOHREE-B", "aabbccddee02", "1111");
        lock = new StandInLock("KOHREE-A", "AA:BB:CC:DD:EE:01", "1234");
        StandInLock saved = new StandInLock("KOHREE-B", "AA:BB:CC:DD:EE:02", "1111");
        StandInLock silent = new StandInLock("KOHREE-C", "AA:BB:CC:DD:EE:03", "5678");
        Robolectric.buildActivity(GoMainActivity.class).setup();
        settle(500);
        GoPairActivity pair = Robolectric.buildActivity(GoPairActivity.class).setup().get();
        settle(500);
        lock.comeInRange();
        saved.comeInRange();
        silent.comeInRange();
        settle(1500);
        RecyclerView list = pair.findViewById(R.id.list_data);
        assertEquals("KOHREE-A|KOHREE-C|", texts(list));
        // C leaves before its row is tapped and never answers: there is no failure after 9 s, but
        // "Operation failed" appears within the next second.
        silent.goAway();
        list.getChildAt(1).performClick();
        type("5678");
        settle(9000);
        assertFalse(latestDialogText().contains("Operation failed"));
        settle(1000);
        assertTip("Operation failed");
        // The wrong code 4321 on A gives "Incorrect password"; then 1234 saves A with that code
        // and finishes the screen with result code 191.
        list.getChildAt(0).performClick();
        type("4321");
        settle(1000);
        assertTip("Incorrect password");
        list.getChildAt(0).performClick();
        type("1234");
        settle(1000);
        model_device a = UtilConstants.dbHelper.getDeviceDao().queryForEq("macaddress", "aabbccddee01").get(0);
        assertEquals("1234", a.getPass());
        assertTrue(pair.isFinishing());
        assertEquals(191, shadowOf(pair).getResultCode());
        // A second pair screen is destroyed while its attempt on the silent C is pending, and 11 s
        // later no failure dialog has appeared.
        ActivityController<GoPairActivity> again = Robolectric.buildActivity(GoPairActivity.class).setup();
        silent.comeInRange();
        settle(1500);
        silent.goAway();
        ((RecyclerView) again.get().findViewById(R.id.list_data)).getChildAt(0).performClick();
        type("5678");
        again.pause().stop().destroy();
        settle(11000);
        assertFalse(latestDialogText().contains("Operation failed"));
    }

    @Test
    public void changeCodeSendsOldAndNewCodesAndStoresTheNewOne() throws Exception {
        main("1234", "1234");
        GoChangePasswordActivity change = Robolectric.buildActivity(GoChangePasswordActivity.class).setup().get();
        // The change screen opens over the connected main screen, and each frame opens its own
        // keypad.
        click(change, R.id.frame_oldpass, 100);
        type("1111");
        click(change, R.id.frame_newpass, 100);
        type("5678");
        // With the wrong old code 1111 the lock refuses and keeps 1234.
        click(change, R.id.btn_confirm, 1000);
        assertTip("Incorrect password");
        assertEquals("1234", lock.getCode());
        click(change, R.id.frame_oldpass, 100);
        type("1234");
        click(change, R.id.btn_confirm, 1000);
        assertTip("Update success");
        assertEquals("5678", lock.getCode());
        assertEquals("5678", storedCode());
        // After a successful change the new-code boxes are emptied.
        assertEquals("", ((TextView) change.findViewById(R.id.txt_input_new_1)).getText().toString());
        // Two direct GATT changes are accepted in turn, leaving the lock at 2222.
        UtilConstants.mBleGattClass.sendCharacteristicCMD(changeCode("5678", "1111"));
        UtilConstants.mBleGattClass.sendCharacteristicCMD(changeCode("1111", "2222"));
        settle(1000);
        assertEquals("2222", lock.getCode());
        lock.goAway();
        settle(500);
        click(change, R.id.frame_oldpass, 100);
        type("5678");
        click(change, R.id.frame_newpass, 100);
        type("1234");
        // With the lock out of range there is no reply: no failure after 4.5 s, but the failure
        // dialog appears within the next second.
        click(change, R.id.btn_confirm, 4500);
        assertFalse(latestDialogText().contains("Operation failed"));
        settle(1000);
        assertTip("Operation failed");
    }
}
