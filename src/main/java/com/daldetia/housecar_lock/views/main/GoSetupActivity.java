/*
 * Runs the setup screen for the lock app. It shows three switches for the password, beep and
 * vibration flags held in UtilConstants, a count of stored devices, and entries for changing the
 * password, pairing, listing devices and resetting the lock code. Each switch flips its static
 * flag, swaps the button image and writes the new value to shared preferences. A reset sends an
 * encrypted command over the shared BLE connection, shows a wait dialog and arms a 5-second
 * timeout. The broadcast receiver then ends the wait with success or failure, based on the lock's
 * reply or a disconnect; on success the stored device record takes the new code.
 */
package com.daldetia.housecar_lock.views.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.daldetia.housecar_lock.R;
import com.daldetia.housecar_lock.ble.BlEProxHelper;
import com.daldetia.housecar_lock.ble.BluetoothConstant;
import com.daldetia.housecar_lock.constants.UtilConstants;
import com.daldetia.housecar_lock.model.model_device;
import com.daldetia.housecar_lock.service.model_deviceservice;
import com.daldetia.housecar_lock.utils.DesUtil;
import com.daldetia.housecar_lock.utils.SharedPreferencesUtil;
import com.daldetia.housecar_lock.utils.SimpleCrypto;
import com.daldetia.housecar_lock.utils.ToolUtil;
import com.j256.ormlite.dao.Dao;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import java.util.ArrayList;
import java.util.List;

public class GoSetupActivity extends BaseActivity implements View.OnClickListener {

    View frame_needpass;
    View frame_needbeep;
    View frame_needvib;
    View frame_changepassword;
    View frame_connect;
    View frame_devicelist;
    View frame_reset;
    Button btn_needpass;
    Button btn_needbeep;
    Button btn_needvib;
    TextView txt_totaldevices;

    /**
     * Fetched from UtilConstants.dbHelper by whichever method needs it first; resetCount,
     * showSuccess and checkIfNeedSetDevice each check it for null before use.
     */
    private Dao<model_device, Integer> deviceDao;
    /**
     * Wait dialog for the reset command. Whether it is showing is what the receiver checks to
     * decide if a reply or disconnect belongs to a pending reset.
     */
    QMUITipDialog mypDialog = null;
    private List<model_device> objAllDevices = null;

    /**
     * Main-thread handler that fires runnable_overtime. showFail and showSuccess remove the
     * callback, so the timeout cannot fire after the lock has answered.
     */
    private Handler handler_overtime = new Handler();
    private Runnable runnable_overtime = new Runnable() {
        @Override
        public void run() {
            showFail();
        }
    };
    /**
     * Built on first use in checkIfNeedSetDevice from deviceDao.
     */
    private model_deviceservice deviceService = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_gosetup);
        ButterKnife.bind(this);
        initView();
        // Registered after the views are bound and unregistered in onDestroy, so it lives exactly
        // as long as the activity.
        registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
        loadDefault();
    }

    @Override
    protected void onResume() {


        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void initView() {
        initTopTitleBar();
        objAllDevices = new ArrayList<>();
        mypDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("Please wait for reply")
                .create();
        btn_needpass.setOnClickListener(this);
        btn_needbeep.setOnClickListener(this);
        btn_needvib.setOnClickListener(this);
        frame_changepassword.setOnClickListener(this);
        frame_connect.setOnClickListener(this);
        frame_devicelist.setOnClickListener(this);
        frame_reset.setOnClickListener(this);
    }

    /**
     * Sets each switch image from the current static flag, then fills the device count. The flags
     * are read as they stand and are not reloaded from preferences here.
     */
    private void loadDefault() {

        if (UtilConstants.op_needpass) {
            btn_needpass.setBackgroundResource(R.mipmap.switch_on);
        } else {
            btn_needpass.setBackgroundResource(R.mipmap.switch_off);
        }
        if (UtilConstants.op_needbeep) {
            btn_needbeep.setBackgroundResource(R.mipmap.switch_on);
        } else {
            btn_needbeep.setBackgroundResource(R.mipmap.switch_off);
        }
        if (UtilConstants.op_needvibr) {
            btn_needvib.setBackgroundResource(R.mipmap.switch_on);
        } else {
            btn_needvib.setBackgroundResource(R.mipmap.switch_off);
        }

        resetCount();
    }

    /**
     * Reads every stored device and shows the count; for example, three rows give "Device
     * detected（3）". Any database error is swallowed and leaves the previous label in place.
     */
    private void resetCount() {
        try {
            if (deviceDao == null) {
                deviceDao = UtilConstants.dbHelper.getDeviceDao();
            }
            objAllDevices = deviceDao.queryForAll();
            if (objAllDevices != null) {
                txt_totaldevices.setText("Device detected（" + objAllDevices.size() + "）");
            }
        } catch (Exception e) {
        }
    }

    private void initTopTitleBar() {
        mTopTitleBar = findViewById(R.id.top_title_bar);
        mTopTitleBar.initTitle("Setup");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_needbeep:
                if (UtilConstants.op_needbeep) {
                    UtilConstants.op_needbeep = false;
                    btn_needbeep.setBackgroundResource(R.mipmap.switch_off);
                } else {
                    UtilConstants.op_needbeep = true;
                    btn_needbeep.setBackgroundResource(R.mipmap.switch_on);
                }
                // UtilConstants.su is still null if nothing has created it yet, so each toggle
                // branch builds it on demand with this activity as context before persisting the
                // flag.
                if (UtilConstants.su == null) {
                    UtilConstants.su = new SharedPreferencesUtil(GoSetupActivity.this);
                }
                UtilConstants.su.editSharedPreferences("KOHREE", "op_needbeep", UtilConstants.op_needbeep);

                break;
            case R.id.btn_needpass:
                if (UtilConstants.op_needpass) {
                    UtilConstants.op_needpass = false;
                    btn_needpass.setBackgroundResource(R.mipmap.switch_off);

                } else {
                    UtilConstants.op_needpass = true;
                    btn_needpass.setBackgroundResource(R.mipmap.switch_on);

                }
                if (UtilConstants.su == null) {
                    UtilConstants.su = new SharedPreferencesUtil(GoSetupActivity.this);
                }
                UtilConstants.su.editSharedPreferences("KOHREE", "op_needpass", UtilConstants.op_needpass);
                break;
            case R.id.btn_needvib:
                if (UtilConstants.op_needvibr) {
                    UtilConstants.op_needvibr = false;
                    btn_needvib.setBackgroundResource(R.mipmap.switch_off);

                } else {
                    UtilConstants.op_needvibr = true;
                    btn_needvib.setBackgroundResource(R.mipmap.switch_on);
                }
                if (UtilConstants.su == null) {
                    UtilConstants.su = new SharedPreferencesUtil(GoSetupActivity.this);
                }
                UtilConstants.su.editSharedPreferences("KOHREE", "op_needvibr", UtilConstants.op_needvibr);

                break;
            // Password change and reset both need a selected device with a live connection.
            // Otherwise validateConnectStatus shows the reason and the click stops here.
            case R.id.frame_changepassword:
                if (!validateConnectStatus()) {
                    return;
                }
                startActivity(new Intent(this, GoChangePasswordActivity.class));
                break;
            case R.id.frame_connect:
                // Started with request code 190; onActivityResult acts on result code 191 whatever
                // the request code was.
                startActivityForResult(new Intent(this, GoPairActivity.class), 190);
                break;
            case R.id.frame_devicelist:
                startActivity(new Intent(this, GoDeivceListActivity.class));

                break;
            case R.id.frame_reset:
                if (!validateConnectStatus()) {
                    return;
                }
                // A4 from the stored code to 8888; the reply, a disconnect or the 5 s timeout ends it.
                handler_overtime.postDelayed(runnable_overtime, 1000 * 5);
                mypDialog.show();
                try {
                    // ble_buildpass combines the stored code with 8888 into a string, which is
                    // turned into bytes and wrapped by DesUtil with the bytes 0x4D and 0xA4 and
                    // the shared keys. If building or sending throws, the exception is ignored and
                    // the timeout ends the wait as a failure.
                    byte[] needbyte = SimpleCrypto.toByte(BlEProxHelper.ble_buildpass(UtilConstants.lastdevice.getPass(), "8888"));
                    UtilConstants.mBleGattClass.sendCharacteristicCMD(DesUtil.getSendData((byte) 0x4D, (byte) 0xA4, needbyte, BluetoothConstant.keys));
                } catch (Exception ex) {
                }
                break;
        }
    }

    /**
     * Toggles the password switch only when the entered code equals the selected device's stored
     * code. A missing device or a mismatch shows a message and leaves the flag unchanged.
     */
    private void afterInputPass(String inputpass) {
        if (UtilConstants.lastdevice == null || !UtilConstants.lastdevice.getPass().equals(inputpass)) {
            ToolUtil.showMsg(this, "Password incorrect", QMUITipDialog.Builder.ICON_TYPE_INFO);
            return;
        }
        if (UtilConstants.op_needpass) {
            UtilConstants.op_needpass = false;
            btn_needpass.setBackgroundResource(R.mipmap.switch_off);

        } else {
            UtilConstants.op_needpass = true;
            btn_needpass.setBackgroundResource(R.mipmap.switch_on);

        }
        if (UtilConstants.su == null) {
            UtilConstants.su = new SharedPreferencesUtil(GoSetupActivity.this);
        }
        UtilConstants.su.editSharedPreferences("KOHREE", "op_needpass", UtilConstants.op_needpass);
    }

    /**
     * Returns true only when a device is selected and the shared GATT object exists and reports a
     * connection; each false path tells the user why.
     */
    private boolean validateConnectStatus() {
        if (UtilConstants.lastdevice == null) {
            ToolUtil.showMsg(this, "Please select a lock to control", QMUITipDialog.Builder.ICON_TYPE_INFO);
            return false;
        }
        if (UtilConstants.mBleGattClass != null && UtilConstants.mBleGattClass.ismConnected()) {
            return true;
        } else {
            ToolUtil.showMsg(this, UtilConstants.lastdevice.getMarkname() + " is not connected", QMUITipDialog.Builder.ICON_TYPE_INFO);
            return false;
        }
    }

    /**
     * Common end of a failed reset, reached from the timeout, a disconnect or an error reply.
     * Removing the callback first keeps a later timeout from showing a second failure message.
     */
    private void showFail() {
        handler_overtime.removeCallbacks(runnable_overtime);
        if (mypDialog.isShowing()) {
            mypDialog.dismiss();
        }
        ToolUtil.showMsg(this, "Operation failed", QMUITipDialog.Builder.ICON_TYPE_INFO);
    }

    /**
     * Writes 8888 into the selected device's record and updates it in the database, so later
     * commands build on the new code. A database error reports failure even though the reply
     * counted as success.
     */
    private void showSuccess() {
        handler_overtime.removeCallbacks(runnable_overtime);
        if (mypDialog.isShowing()) {
            mypDialog.dismiss();
        }
        try {
            if (deviceDao == null) {
                deviceDao = UtilConstants.dbHelper.getDeviceDao();
            }
            UtilConstants.lastdevice.setPass("8888");
            deviceDao.update(UtilConstants.lastdevice);
            ToolUtil.showMsg(this, "Update success", QMUITipDialog.Builder.ICON_TYPE_INFO);
        } catch (Exception e) {
            ToolUtil.showMsg(this, "Operation failed", QMUITipDialog.Builder.ICON_TYPE_INFO);
        }
    }

    /**
     * Listens for three actions: disconnect, incoming data, and a request to recount devices.
     */
    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.daldetia.housecar_lock.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("com.daldetia.housecar_lock.ACTION_DATA_AVAILABLE");
        intentFilter.addAction("com.daldetia.housecar_lock.RESETCOUNT");
        return intentFilter;
    }

    /** Recounts on RESETCOUNT; while a reset waits (its dialog shows), the reply or a disconnect ends it. */
    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // RESETCOUNT is handled even with no reset pending; every other action is ignored
            // unless the wait dialog is showing.
            if ("com.daldetia.housecar_lock.RESETCOUNT".equals(action)) {
                resetCount();
            } else if (!mypDialog.isShowing()) {
                return;
            } else if ("com.daldetia.housecar_lock.ACTION_GATT_DISCONNECTED".equals(action)) {
                showFail();
            } else {
                // The reply bytes are decrypted with the shared keys and matched by substring. A
                // reply matching neither code leaves both the wait dialog and the timeout running.
                String rt = DesUtil.decryptResp(BluetoothConstant.keys, intent.getByteArrayExtra("com.daldetia.housecar_lock.EXTRA_BYTES"));
                if (rt.contains("53D400")) {
                    showSuccess();
                } else if (rt.contains("53D401")) {
                    showFail();
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mGattUpdateReceiver);
        // Cancelling the timeout stops showFail from running on a destroyed activity.
        handler_overtime.removeCallbacks(runnable_overtime);
        if (mypDialog.isShowing()) {
            mypDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 191) {
            checkIfNeedSetDevice();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Acts only when no device is selected. It takes the first stored record as the selected
     * device and saves its MAC address to preferences; a null first record or a database error
     * leaves the selection empty.
     */
    private void checkIfNeedSetDevice() {
        if (UtilConstants.lastdevice != null) {
            return;
        }
        try {
            if (deviceDao == null) {
                deviceDao = UtilConstants.dbHelper.getDeviceDao();
            }
            if (deviceService == null) {
                deviceService = new model_deviceservice(deviceDao);
            }
            model_device tmpfirstdevice = deviceService.queryFirstRecord();
            if (tmpfirstdevice != null) {
                UtilConstants.lastdevice = tmpfirstdevice;
                UtilConstants.lastmacaddress = UtilConstants.lastdevice.getMacaddress();

                if (UtilConstants.su == null) {
                    UtilConstants.su = new SharedPreferencesUtil(GoSetupActivity.this);
                }
                UtilConstants.su.editSharedPreferences("KOHREE", "lastmacaddress", UtilConstants.lastmacaddress);

            }
        } catch (Exception e) {
        }
    }
}
