package com.daldetia.housecar_lock;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daldetia.housecar_lock.ble.BluetoothConstant;
import com.daldetia.housecar_lock.constants.UtilConstants;
import com.daldetia.housecar_lock.db.DatabaseHelper;
import com.daldetia.housecar_lock.model.model_device;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import host.AppLauncher;

/** Each test starts from a fresh app: the app's static state cleared and the host served. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void resetApp() {
        UtilConstants.su = null;
        UtilConstants.dbHelper = null;
        UtilConstants.mBleGattClass = null;
        UtilConstants.lastdevice = null;
        UtilConstants.lastmacaddress = "";
        UtilConstants.isInPairHome = false;
        UtilConstants.op_needpass = false;
        UtilConstants.op_needbeep = true;
        UtilConstants.op_needvibr = true;
        BluetoothConstant.mBluetoothAdapter = null;
        BluetoothConstant.mBluetoothLeService = null;
        BluetoothConstant.keys = null;
        AppLauncher.serveHost();
    }

    protected static void settle(long millis) {
        AppLauncher.settle(millis);
    }

    /** Saves a paired lock in the app's database, as pairing does. */
    protected static model_device saveLock(String name, String mac, String pass) throws Exception {
        if (UtilConstants.dbHelper == null) {
            UtilConstants.dbHelper = new DatabaseHelper(RuntimeEnvironment.getApplication());
        }
        model_device d = new model_device();
        d.setMarkname(name);
        d.setAdvname(name);
        d.setMacaddress(mac);
        d.setPass(pass);
        d.setStatus(0);
        UtilConstants.dbHelper.getDeviceDao().create(d);
        return d;
    }

    /** All texts that the latest dialog (a tip, a message, the keypad) shows, joined by "|". */
    protected static String latestDialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null ? "" : texts(d.getWindow().getDecorView());
    }

    protected static String texts(View v) {
        StringBuilder b = new StringBuilder();
        if (v instanceof TextView) b.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }

    /** The view in the tree showing exactly this text (a dialog's action or menu item). */
    protected static View withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
