/*
 * Drives one Bluetooth Low Energy lock from a single screen. It scans for advertising devices and
 * connects only to the lock whose MAC matches the last saved device. It then picks that lock's
 * send and notify characteristics, completes a two-step key exchange and sends encrypted lock and
 * unlock commands built from a password. Bluetooth events arrive as broadcasts and are routed
 * through one receiver into scanAndCheckDevice, displayGattServices and parseData. The GATT
 * wrapper, session keys, selected device and option flags live in static fields of UtilConstants
 * and BluetoothConstant, so other screens share them. Screen-off and Home-key events raise a
 * background flag that pauses reconnection until a foreground broadcast restarts scanning, and a
 * panel of hex fields encrypts and decrypts sample packets by hand.
 */
package com.daldetia.housecar_lock.views.main;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daldetia.housecar_lock.R;
import com.daldetia.housecar_lock.ble.BlEProxHelper;
import com.daldetia.housecar_lock.ble.BluethGattClass;
import com.daldetia.housecar_lock.ble.BluetoothConstant;
import com.daldetia.housecar_lock.ble.BluetoothLeService;
import com.daldetia.housecar_lock.constants.UtilConstants;
import com.daldetia.housecar_lock.controls.CircleProgressView;
import com.daldetia.housecar_lock.db.DatabaseHelper;
import com.daldetia.housecar_lock.events.CircleSeekEvent;
import com.daldetia.housecar_lock.events.CustomDialogEvent_pass;
import com.daldetia.housecar_lock.model.model_device;
import com.daldetia.housecar_lock.service.model_deviceservice;
import com.daldetia.housecar_lock.utils.DesUtil;
import com.daldetia.housecar_lock.utils.SharedPreferencesUtil;
import com.daldetia.housecar_lock.utils.SimpleCrypto;
import com.daldetia.housecar_lock.utils.ToolUtil;
import com.daldetia.housecar_lock.utils.UIUtils;
import com.j256.ormlite.dao.Dao;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import java.util.List;

/**
 * Serves as the click listener for the test-panel buttons and the setup button; the lock and
 * unlock buttons get their own anonymous listeners in initView.
 */
public class GoMainActivity extends BaseActivity implements View.OnClickListener{

    /**
     * These buttons only start a progress ring; the command is sent when the ring's done callback
     * fires (see initView).
     */
    @BindView(R.id.btn_unlock)
    Button btn_unlock;
    @BindView(R.id.btn_lock)
    Button btn_lock;
    /**
     * Opens GoSetupActivity through onClick.
     */
    @BindView(R.id.btn_setup) Button btn_setup;
    /**
     * Shows "connecting", "connected" or "disconnected" with the device's markname, or a prompt to
     * select a lock when none is loaded.
     */
    @BindView(R.id.txt_lockstatus)
    TextView txt_lockstatus;
    /**
     * Made visible when services are discovered for the selected lock and hidden on disconnect or
     * while connecting, so it marks a usable link.
     */
    @BindView(R.id.img_flag)
    ImageView img_flag;
    @BindView(R.id.img_lockstatus) ImageView img_lockstatus;

    /**
     * Rings are found with findViewById in initView; the unlock ring uses a 77 dp radius and the
     * lock ring 42 dp.
     */
    private CircleProgressView mCircleProgressView_unlock;
    private CircleProgressView mCircleProgressView_lock;
    /**
     * Holds up to 10 simultaneous streams on the ring stream; released in onDestroy.
     */
    private SoundPool soundMsg;

    /**
     * msgsourceid is the sound loaded in onCreate; msgstreamid is the stream from the last play,
     * stopped before each replay so a new beep restarts instead of overlapping.
     */
    private int msgsourceid = 0;
    private int msgstreamid = 0;
    /**
     * Stays true until the service's initialize has finished in onServiceConnected; onResume binds
     * the service only while it is true.
     */
    private boolean isFirstRun = true;

    /**
     * Both are created lazily, in loadDefault or saveIfPassChanged, on first use.
     */
    private Dao<model_device, Integer> deviceDao;
    private model_deviceservice deviceService = null;

    private boolean isLockOpened = false;

    /**
     * 0x007b is 123, the request code that onRequestPermissionsResult matches against.
     */
    private final static int REQUEST_GRANTED_CODE = 0x007b;
    /**
     * Password typed into a PassDialog for the pending command; set to empty when the stored
     * password is used, so saveIfPassChanged only persists a newly typed value.
     */
    private String strTempPass = "";

    /**
     * Registered in onCreate with the actions from makeGattUpdateIntentFilter and, having no
     * handler, runs on the main thread; each branch handles one action.
     */
    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if ("com.daldetia.housecar_lock.BLEAPI_GATT_FOUNDDEVICE".equals(action)) {
                BluetoothDevice foundDevice = (BluetoothDevice) intent
                        .getExtras().get("device");

                // Only named devices whose name starts with the fixed prefix, compared
                // case-insensitively, go on to scanAndCheckDevice, and none while the pairing
                // screen flag is set.
                if (foundDevice != null && foundDevice.getName() != null
                        && !UtilConstants.isInPairHome) {
                    if(foundDevice.getName().toLowerCase().startsWith("KOHREE".toLowerCase())){
                        scanAndCheckDevice(foundDevice);
                    }
                }
            } else if ("com.daldetia.housecar_lock.ACTION_GATT_CONNECTED".equals(action)) {
                BluetoothDevice dv = (BluetoothDevice) intent.getExtras().get("device");
                if(dv != null && dv.getName() != null && !UtilConstants.isInPairHome){
                }

            } else if ("com.daldetia.housecar_lock.ACTION_GATT_DISCONNECTED".equals(action)) {
                // On disconnect the UI changes only if the link had been marked connected, but the
                // GATT state is always reset.
                final BluetoothDevice dv = (BluetoothDevice) intent.getExtras().get("device");
                if(dv != null && dv.getName() != null){
                    BluethGattClass mLockGatt = UtilConstants.mBleGattClass;
                    if(mLockGatt.ismConnected()){
                        runOnUiThread(new Runnable(){
                            @Override
                            public void run() {
                                img_flag.setVisibility(View.GONE);
                                if(UtilConstants.lastdevice != null){
                                    txt_lockstatus.setText(UtilConstants.lastdevice.getMarkname() + " is disconnected");
                                }else{
                                    txt_lockstatus.setText("Please select a lock");
                                }
                            }
                        });
                    }
                    // Clearing the device with setmBleDevice(null) matters: scanAndCheckDevice
                    // refuses to connect while a device is set, so this reopens reconnection.
                    mLockGatt.setmConnected(false);
                    mLockGatt.close();
                    mLockGatt.setmSelectCharacteristic(null);
                    mLockGatt.setmNotifyCharacteristic(null);
                    mLockGatt.setmBleDevice(null);

                    // Scanning restarts only in the foreground and outside the pairing screen.
                    if(!mIsEnterBackground) {
                        if (!UtilConstants.isInPairHome && BluetoothConstant.mBluetoothLeService != null) {
                            BluetoothConstant.mBluetoothLeService.resetScanLeDevice();
                        }
                    }
                }
            } else if ("com.daldetia.housecar_lock.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
                // 查找配置service及关联的Characteristic
                BluetoothDevice dv = (BluetoothDevice) intent.getExtras().get("device");
                if(dv != null && dv.getName() != null && !UtilConstants.isInPairHome){
                    // The address is normalised to 12 lower-case hex digits without colons, the
                    // same form as the stored macaddress, so service discovery for any other
                    // device is ignored.
                    final String macaddress = dv.getAddress().replace(":", "").toLowerCase();
                    if(UtilConstants.lastdevice != null
                            && !UtilConstants.lastdevice.getMacaddress().equals("")
                            && UtilConstants.lastdevice.getMacaddress().equals(macaddress)){
                        final BluethGattClass mLockGatt = UtilConstants.mBleGattClass;
                        //向GATT请求显示配置service
                        displayGattServices(mLockGatt.getSupportedGattServices(), mLockGatt);
                        // Marked connected only after displayGattServices has chosen the
                        // characteristics, so validateConnectStatus lets a command through only
                        // once a send characteristic can exist.
                        mLockGatt.setmConnected(true);
                        runOnUiThread(new Runnable(){
                            @Override
                            public void run() {
                                img_flag.setVisibility(View.VISIBLE);
                                if(UtilConstants.lastdevice != null){
                                    txt_lockstatus.setText(UtilConstants.lastdevice.getMarkname() + " is connected");
                                }else{
                                    txt_lockstatus.setText("Please select a lock");
                                }
                            }
                        });
                        if (mLockGatt.getmNotifyCharacteristic() != null) {
                            // After 500 ms notification is enabled again on the chosen notify
                            // characteristic, on top of the enable done inside
                            // displayGattServices; the Handler is made on the main thread, where
                            // this receiver runs.
                            Runnable r = new Runnable() {
                                @Override
                                public void run() {
                                    //发出读取数据的特征码
                                    mLockGatt.setCharacteristicNotification(mLockGatt.getmNotifyCharacteristic(), true);
                                }
                            };
                            Handler h = new Handler();
                            h.postDelayed(r, 500);
                        }
                    }
                }
            } else if ("com.daldetia.housecar_lock.ACTION_DATA_AVAILABLE".equals(action)) {
                //监听特征码
                BluetoothDevice dv = (BluetoothDevice) intent.getExtras().get("device");
                // Data from any device other than the selected lock, or during pairing, is
                // dropped.
                if(dv != null && dv.getName() != null && !UtilConstants.isInPairHome){
                    final String macaddress = dv.getAddress().replace(":", "").toLowerCase();
                    if(UtilConstants.lastdevice != null
                            && !UtilConstants.lastdevice.getMacaddress().equals("")
                            && UtilConstants.lastdevice.getMacaddress().equals(macaddress)){
                        // The text extra is only trimmed and logged; parsing works on the raw
                        // bytes of EXTRA_BYTES.
                        String newData = intent.getStringExtra("com.daldetia.housecar_lock.EXTRA_DATA");
                        byte[] datas = intent.getByteArrayExtra("com.daldetia.housecar_lock.EXTRA_BYTES");
                        if (newData != null) {
                            newData = newData.replace(" ", "");
                            String cmd_original = "";
                            // Keeps the text after the last newline, otherwise after the first
                            // "P"; with no "P", indexOf gives -1, so substring(0) keeps the whole
                            // string.
                            if(newData.lastIndexOf("\n") >= 0) {
                                cmd_original = newData.substring(newData.lastIndexOf("\n") + 1);
                            }
                            else{
                                cmd_original = newData.substring(newData.indexOf("P") + 1);
                            }
                            Log.d(GoMainActivity.class.getSimpleName(), "Rec ble data - 加密文："+ cmd_original);

                            // parseData ignores a null or one-byte array, so a missing byte extra
                            // does nothing.
                            parseData(datas);
                        }
                    }
                }
            } else if("com.daldetia.housecar_lock.ACTION_DATA_ELECTRONIC".equals(action)) {
                //监听电量信息
                BluetoothDevice dv = (BluetoothDevice) intent.getExtras().get("device");
                // Unlike the data branch, this one filters by neither MAC nor pairing state.
                if(dv != null && dv.getName() != null){
                    String newData = intent.getStringExtra("com.daldetia.housecar_lock.EXTRA_DATA");
                    if(newData != null) {
                        newData = newData.replace(" ", "");
                        String cmd_original = "";
                        if(newData.lastIndexOf("\n") >= 0){
                            cmd_original = newData.substring(newData.lastIndexOf("\n") + 1);
                        }
                        else{
                            cmd_original= newData.substring(newData.indexOf("P") +1);
                        }

                        // Reads the first two characters as hex, e.g. "5A" becomes 90; shorter
                        // text is skipped.
                        if(cmd_original.length() >= 2) {
                            final int dc_battery = Integer.parseInt(cmd_original.substring(0, 2), 16);
                        }
                    }
                }
            } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)){
                // A missing extra yields 0, and only STATE_ON is acted on, re-initialising the
                // service once Bluetooth is back.
                int callbackstate = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                switch(callbackstate){
                    case BluetoothAdapter.STATE_ON:
                        //蓝牙开启后重新初始化服务
                        if(BluetoothConstant.mBluetoothLeService != null){
                            BluetoothConstant.mBluetoothLeService.initialize();
                        }
                        break;
                }
            }  else if ("com.daldetia.housecar_lock.APP_STATE_ONFOREGROUND".equals(action)) {
                /**
                 * 调转至前台时，若已标记进入后台则重置扫描
                 */

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Acts only if a background event raised the flag: it clears the flag,
                        // turns the adapter on if it is off and restarts scanning.
                        if (mIsEnterBackground) {
                            mIsEnterBackground = false;
                            if (BluetoothConstant.mBluetoothAdapter != null && !BluetoothConstant.mBluetoothAdapter.isEnabled()) {
                                BluetoothConstant.mBluetoothAdapter.enable();
                            }
                            if (BluetoothConstant.mBluetoothLeService != null
                                    ) {
                                BluetoothConstant.mBluetoothLeService.resetScanLeDevice();
                            }

                        }
                    }
                });
            }
        }
    };

    // BluetoothLeService与activity连接事件
    private final ServiceConnection mServiceConnection = new ServiceConnection() {

        //服务连接成功
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            // Stored in the shared static so scanAndCheckDevice, onDestroy and other code reach
            // the service; the cast assumes the binder comes from the local BluetoothLeService.
            BluetoothConstant.mBluetoothLeService = ((BluetoothLeService.LocalBinder) service).getService();

            // initialize runs off the main thread; onPostExecute runs on the main thread and
            // starts scanning only after it has returned, then clears isFirstRun so onResume stops
            // rebinding.
            new AsyncTask<Void,Void,Void>() {

                @Override
                protected Void doInBackground(Void... params) {
                    // 调用初始化
                    BluetoothConstant.mBluetoothLeService.initialize();
                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                    if(BluetoothConstant.mBluetoothLeService != null){
                        BluetoothConstant.mBluetoothLeService.resetScanLeDevice();
                    }
                    isFirstRun = false;
                }

            }.execute();

        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Nulling the reference makes the null checks elsewhere skip service calls.
            BluetoothConstant.mBluetoothLeService = null;
        }
    };

    /**
     * A screen-off event counts as entering the background.
     */
    private final BroadcastReceiver mScreenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            //灭屏
            if(Intent.ACTION_SCREEN_OFF.equals(action)) {
                CloseWhenEnterBackground();
            }
        }
    };

    /**
     * Home-key presses are detected through the close-system-dialogs broadcast whose "reason"
     * extra is "homekey"; other reasons are ignored.
     */
    private final BroadcastReceiver  homePressReceiver = new BroadcastReceiver() {
        final String SYSTEM_DIALOG_REASON_KEY = "reason";
        final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                if (reason != null) {
                    if (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
                        CloseWhenEnterBackground();
                    }
                }
            }
        }
    };

    /**
     * Raised by CloseWhenEnterBackground and cleared only by the foreground broadcast; while set,
     * scan results are ignored and a disconnect does not restart scanning.
     */
    private boolean mIsEnterBackground = false;

    /**
     * Order matters: views are bound before initView dereferences them, the adapter is checked
     * before receivers are registered, and loadDefault fills the shared state before any scan
     * broadcast can arrive.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_gomain);
        ButterKnife.bind(this);
        initView();

        //判断支持ble4.0
        if(!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)){
            Toast.makeText(this, "Bluetooth not supported", Toast.LENGTH_SHORT).show();
            finish();
        }
        //初始化BluetoothAdapter
        final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        // Shared through BluetoothConstant; onDestroy treats a null adapter as the sign that
        // onCreate returned early.
        BluetoothConstant.mBluetoothAdapter = bluetoothManager.getAdapter();

        //验证BluetoothAdapter
        if (BluetoothConstant.mBluetoothAdapter == null) {
            Toast.makeText(this, "Bluetooth not supported", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // Exposes this activity through a static field.
        UtilConstants._homeActivity = this;
        // 注册广播接收
        registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());

        //监听是否切Home键
        IntentFilter mFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(homePressReceiver, mFilter);

        //监听屏幕灭屏事件
        IntentFilter screenOffFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        registerReceiver(mScreenOffReceiver, screenOffFilter);

        // The loaded sound id is kept for the status beeps played in parseData.
        soundMsg = new SoundPool(10, AudioManager.STREAM_RING, 0);
        msgsourceid = soundMsg.load(this, R.raw.smsreceived1, 0);

        loadDefault();

        //需要请求所有权限
        requestAllPermissions();

        //初始化执行，向用户请求打开蓝牙
        if ((BluetoothConstant.mBluetoothAdapter != null)
                && !BluetoothConstant.mBluetoothAdapter.isEnabled()) {
            // Asks the user to switch Bluetooth on; when it turns on, the system
            // ACTION_STATE_CHANGED broadcast reaches mGattUpdateReceiver, which re-initialises the
            // service.
            Intent enableBtIntent = new Intent(
                    BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent,
                    1);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isFirstRun) {
            //与蓝牙服务关联，由服务统一连接设备
            Intent gattServiceIntent = new Intent(this, BluetoothLeService.class);
            // BIND_AUTO_CREATE starts the service if needed; onServiceConnected then initialises
            // it and starts scanning.
            bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE);
        }

        if ((BluetoothConstant.mBluetoothAdapter != null)
                && !BluetoothConstant.mBluetoothAdapter.isEnabled()) {
        }
    }

    //权限请求
    private void requestAllPermissions(){
        // On Android 6.0 and later, BLE scan results need a location permission, so both location
        // permissions are requested under REQUEST_GRANTED_CODE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ActivityCompat.requestPermissions(this, new String[]{
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION},
                    REQUEST_GRANTED_CODE);
        }
    }

    //权限后调用方法
    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {

        if(requestCode == REQUEST_GRANTED_CODE
                && permissions.length > 0 && grantResults.length > 0
                && (!permissions[0].equals(Manifest.permission.ACCESS_COARSE_LOCATION)
                    || grantResults[0] != PackageManager.PERMISSION_GRANTED)
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && !shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION)){
        }
    }

    /**
     * 注册的广播接收器接收的动作列表
     */
    private static IntentFilter makeGattUpdateIntentFilter() {
        // The custom action strings must match those the broadcast sender uses; an action missing
        // here never reaches mGattUpdateReceiver.
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.daldetia.housecar_lock.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.daldetia.housecar_lock.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("com.daldetia.housecar_lock.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("com.daldetia.housecar_lock.ACTION_DATA_AVAILABLE");
        intentFilter.addAction("com.daldetia.housecar_lock.ACTION_DATA_ELECTRONIC");
        intentFilter.addAction("com.daldetia.housecar_lock.BLEAPI_GATT_FOUNDDEVICE");
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        intentFilter.addAction("com.daldetia.housecar_lock.APP_STATE_ONFOREGROUND");
        return intentFilter;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void initView(){
        // These test-panel buttons are bound by ButterKnife before initView runs, though their
        // fields are declared further down.
        btn_allencry.setOnClickListener(this);
        btn_alldescry.setOnClickListener(this);
        btn_encry.setOnClickListener(this);
        btn_descry.setOnClickListener(this);

        // A valid link disables both buttons so a second command cannot start during the ring,
        // then the ring starts from progress 100.
        btn_unlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(validateConnectStatus()){
                    btn_unlock.setEnabled(false);
                    btn_lock.setEnabled(false);
                    mCircleProgressView_unlock.setProgress(100);
                    mCircleProgressView_unlock.setVisibility(View.VISIBLE);
                    mCircleProgressView_unlock.startProgress();
                }
            }
        });

        btn_lock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(validateConnectStatus()){
                    btn_unlock.setEnabled(false);
                    btn_lock.setEnabled(false);
                    mCircleProgressView_lock.setProgress(100);
                    mCircleProgressView_lock.setVisibility(View.VISIBLE);
                    mCircleProgressView_lock.startProgress();
                }
            }
        });

        btn_setup.setOnClickListener(this);

        // Speed is set to 10 before the ring is used.
        mCircleProgressView_unlock = findViewById(R.id.circle_progress_unlock);
        mCircleProgressView_unlock.setSpeed(10);
        mCircleProgressView_unlock.setRadius(UIUtils.dpToPx(GoMainActivity.this,77.0F));
        // When the ring finishes it is hidden, the unlock command is sent and both buttons are
        // enabled again; actionUnLock checks the link a second time because it can drop during the
        // ring.
        mCircleProgressView_unlock.setEvent(new CircleSeekEvent() {
            @Override
            public void done() {
                mCircleProgressView_unlock.stopProgress();
                mCircleProgressView_unlock.setVisibility(View.INVISIBLE);
                actionUnLock();
                btn_unlock.setEnabled(true);
                btn_lock.setEnabled(true);
            }
        });


        mCircleProgressView_lock = findViewById(R.id.circle_progress_lock);
        mCircleProgressView_lock.setSpeed(10);
        mCircleProgressView_lock.setRadius(UIUtils.dpToPx(GoMainActivity.this,42.0F));
        // Same sequence as the unlock ring, but it ends by calling actionLock.
        mCircleProgressView_lock.setEvent(new CircleSeekEvent() {
            @Override
            public void done() {
                mCircleProgressView_lock.stopProgress();
                mCircleProgressView_lock.setVisibility(View.INVISIBLE);
                actionLock();
                btn_unlock.setEnabled(true);
                btn_lock.setEnabled(true);
            }
        });

    }

    /**
     * Test panel: txt_encrydata holds the key as hex, txt_encrybefore the plaintext and
     * txt_encryafter the ciphertext, all read and written by onClick.
     */
    @BindView(R.id.txt_encrydata) EditText txt_encrydata;
    @BindView(R.id.txt_encrybefore) EditText txt_encrybefore;
    @BindView(R.id.txt_encryafter) EditText txt_encryafter;
    @BindView(R.id.btn_allencry) Button btn_allencry;
    @BindView(R.id.btn_alldescry) Button btn_alldescry;
    @BindView(R.id.btn_encry) Button btn_encry;
    @BindView(R.id.btn_descry) Button btn_descry;

    /**
     * Builds a packet with header bytes 0x4d, 0xA3 from the fixed password pair "8888" and "0000"
     * and only logs its hex; nothing is sent.
     */
    private  void testSendCMD(){

        byte[] keybytes = new byte[16];
        Log.d(GoMainActivity.class.getSimpleName(), "ble data - ***********密钥1："+ SimpleCrypto.toHex(keybytes));

        String testPass = BlEProxHelper.ble_buildpass("8888","0000");
        byte[] datas = null;
        try {
            datas = SimpleCrypto.toByte(testPass);

            byte head_H = (byte) 0x4d;
            byte head_L = (byte) 0xA3; //A5 开锁，A3 关锁
            Log.d(GoMainActivity.class.getSimpleName(), "ble data - *********开锁指令："+SimpleCrypto.toHex(DesUtil.getSendData(head_H, head_L, datas, keybytes)));

        } catch (Exception e) {
            //运行时异常，ignore
            Log.d(GoMainActivity.class.getSimpleName(), "应答从机发生错误", e);
        }
    }

    /**
     * Feeds a fixed 20-byte sample through the same text trimming as the data branch and then into
     * parseData.
     */
    private void testRecvCMD(){
        /**解析16进制密文****/
        String originaldata = "0A885D4B6D0F21DE3C1A78587A1C3E2F0D6B4919 ";
        byte[] orgbytes = { (byte) 0x0A, (byte) 0x88, (byte) 0x5D, (byte) 0x4B, (byte) 0x6D, (byte) 0x0F, (byte) 0x21, (byte) 0xDE,
                (byte) 0x3C, (byte) 0x1A, (byte) 0x78, (byte) 0x58, (byte) 0x7A, (byte) 0x1C, (byte) 0x3E, (byte) 0x2F,
                (byte) 0x0D, (byte) 0x6B, (byte) 0x49, (byte) 0x19 };

        originaldata = originaldata.replace(" ","");
        String cmd = "";
        if(originaldata.lastIndexOf("\n") >= 0){
            cmd = originaldata.substring(originaldata.lastIndexOf("\n") +1);
        }
        else{
            cmd = originaldata.substring(originaldata.indexOf("P") +1);
        }
        Log.d(GoMainActivity.class.getSimpleName(), "Rec ble data - "+ cmd);

        parseData(orgbytes);

    }

    /**
     * After a 100 ms delay on the button's handler, the lock command uses either a password typed
     * into PassDialog or the stored password of the selected device.
     */
    private void actionLock() {
        if(!validateConnectStatus()){
            return;
        }

        btn_lock.postDelayed(new Runnable() {
            public void run() {
                if(UtilConstants.op_needpass){
                    new PassDialog(GoMainActivity.this,R.style.MyDialogStyle2,new CustomDialogEvent_pass(){
                        @Override
                        public void sure(String pass) {
                            strTempPass = pass;
                            sendLockStatus(strTempPass);

                        }

                        @Override
                        public void close() {

                        }
                    }).show();
                }else{
                    // Clearing strTempPass keeps saveIfPassChanged from writing the stored
                    // password back after a success reply.
                    strTempPass = "";
                    sendLockStatus(UtilConstants.lastdevice.getPass());
                }
            }
        }, 100);
    }

    /**
     * Mirrors actionLock, but sends the unlock command.
     */
    private void actionUnLock() {
        if(!validateConnectStatus()){
            return;
        }

        btn_unlock.postDelayed(new Runnable() {
            public void run() {
                if(UtilConstants.op_needpass){
                    new PassDialog(GoMainActivity.this,R.style.MyDialogStyle2,new CustomDialogEvent_pass(){
                        @Override
                        public void sure(String pass) {
                            strTempPass = pass;
                            sendUnLockStatus(strTempPass);

                        }

                        @Override
                        public void close() {

                        }
                    }).show();
                }else{
                    strTempPass = "";
                    sendUnLockStatus(UtilConstants.lastdevice.getPass());
                }
            }
        }, 100);
    }

    /**
     * Returns true only when a device is selected and the GATT wrapper exists and is marked
     * connected, which happens after service discovery; otherwise it shows a tip naming the
     * reason.
     */
    private boolean validateConnectStatus(){
        boolean isvalidate = true;
        if(UtilConstants.lastdevice == null){
            ToolUtil.showMsg(this, "Please select a lock to control", QMUITipDialog.Builder.ICON_TYPE_INFO);
            isvalidate = false;
        }else{
            if((UtilConstants.mBleGattClass == null) || !UtilConstants.mBleGattClass.ismConnected()){
                if(UtilConstants.lastdevice != null){
                    ToolUtil.showMsg(this, UtilConstants.lastdevice.getMarkname() + " is not connected", QMUITipDialog.Builder.ICON_TYPE_INFO);
                }else{
                    ToolUtil.showMsg(this, "Please select a lock to control", QMUITipDialog.Builder.ICON_TYPE_INFO);
                }
                isvalidate = false;
            }
        }
        return isvalidate;

    }

    /**
     * ble_buildpass turns the password and "0000" into a hex string, which toByte converts;
     * getSendData encrypts it under header 0x4d, 0xA3 with the session keys from the key exchange
     * in parseData. A null result sends nothing, and any exception is swallowed, so a bad password
     * string or missing keys silently send nothing.
     */
    private void sendLockStatus(String pass){
        String passCmd = BlEProxHelper.ble_buildpass(pass,"0000");
        byte[] datas = null;
        try {
            datas = SimpleCrypto.toByte(passCmd);
            byte head_H = (byte) 0x4d;
            byte head_L = (byte) 0xA3; //A5 开锁，A3 关锁
            byte[] sendData = DesUtil.getSendData(head_H, head_L, datas, BluetoothConstant.keys);
            if(sendData != null){
                UtilConstants.mBleGattClass.sendCharacteristicCMD(sendData);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Same as sendLockStatus but with header byte 0xA5.
     */
    private void sendUnLockStatus(String pass){
        String passCmd = BlEProxHelper.ble_buildpass(pass,"0000");
        byte[] datas = null;
        try {
            datas = SimpleCrypto.toByte(passCmd);
            byte head_H = (byte) 0x4d;
            byte head_L = (byte) 0xA5; //A5 开锁，A3 关锁
            byte[] sendData = DesUtil.getSendData(head_H, head_L, datas, BluetoothConstant.keys);
            if(sendData != null) {
                UtilConstants.mBleGattClass.sendCharacteristicCMD(sendData);
            }
        } catch (Exception e) {
            //运行时异常，ignore
        }
    }

    /**
     * 加载默认设置和加载本地上次信息值
     */
    private void loadDefault(){
        // Shared objects are created only when null, so returning to this activity reuses the
        // existing database helper, preferences and GATT wrapper with its connection state.
        if(UtilConstants.dbHelper == null){
            UtilConstants.dbHelper = new DatabaseHelper(getApplicationContext());
        }

        if(UtilConstants.su == null){
            UtilConstants.su = new SharedPreferencesUtil(this);
        }

        if(UtilConstants.mBleGattClass == null){
            UtilConstants.mBleGattClass = new BluethGattClass(getApplicationContext());
            UtilConstants.mBleGattClass.setAdvname("KOHREE");
            // The send and receive UUID prefixes are identical, so displayGattServices gives both
            // roles to the same characteristic.
            UtilConstants.mBleGattClass.setBle_address_service("0000fff0");
            UtilConstants.mBleGattClass.setBle_address_receive("0000fff1");
            UtilConstants.mBleGattClass.setBle_address_send("0000fff1");
        }

        // Option flags default to false for the password prompt and true for beep and vibration
        // when nothing is saved.
        UtilConstants.op_needpass = (boolean)UtilConstants.su.readbackUp("KOHREE", "op_needpass",false);
        UtilConstants.op_needbeep = (boolean)UtilConstants.su.readbackUp("KOHREE", "op_needbeep",true);
        UtilConstants.op_needvibr = (boolean)UtilConstants.su.readbackUp("KOHREE", "op_needvibr",true);

        // Only a non-empty saved MAC triggers a database lookup; if the lookup throws, lastdevice
        // keeps its previous value.
        UtilConstants.lastmacaddress = (String)UtilConstants.su.readbackUp("KOHREE", "lastmacaddress","");
        if(UtilConstants.lastmacaddress != null && !UtilConstants.lastmacaddress.equals("")){
            try {
                if(deviceDao == null){
                    deviceDao = UtilConstants.dbHelper.getDeviceDao();
                }
                if(deviceService == null){
                    deviceService = new model_deviceservice(deviceDao);
                }

                UtilConstants.lastdevice = deviceService.queryByMacaddress(UtilConstants.lastmacaddress);
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Test-panel handlers each check their fields with validEncry first and show a toast instead
     * of crashing on malformed hex or short input.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 全部加密
            case R.id.btn_allencry:{
                if(!validEncry(true)){
                    break;
                }
                try {
                    //处理密钥
                    byte[] datas = SimpleCrypto.toByte(txt_encrydata.getText().toString());

                    //处理密文
                    String cmd_original = txt_encrybefore.getText().toString().substring(4,36);
                    // Input layout: characters 0–1 are head_H, 2–3 are head_L and 4–35 are 32 hex
                    // digits, a 16-byte payload; shorter text throws and reaches the toast.
                    byte[] orgbytes = SimpleCrypto.toByte(cmd_original);
                    byte head_H = SimpleCrypto.toByte(txt_encrybefore.getText().toString().substring(0,2))[0];
                    byte head_L = SimpleCrypto.toByte(txt_encrybefore.getText().toString().substring(2,4))[0];
                    byte[] resultbytes = DesUtil.getSendData(head_H, head_L, orgbytes, datas);
                    txt_encryafter.setText(SimpleCrypto.toHex(resultbytes));
                } catch (Exception e) {
                    Toast.makeText(this, "处理异常，请检查数据长度够不够20个字节", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            // 全部解密
            case R.id.btn_alldescry:{
                if(!validEncry(false)){
                    break;
                }
                /**解析回执包****/
                try{
                    // Decryption reverses the layout above: each header byte is decrypted on its
                    // own with DecryptMode3, then characters 4–35 of the decryptResp result are
                    // appended, giving text in the form the encrypt button reads.
                    byte[] origbytes = SimpleCrypto.toByte(txt_encryafter.getText().toString());
                    byte[] buf = new byte[20];
                    for (int i = 2; i < 20; i++) {
                        buf[i - 2] = origbytes[i];
                    }
                    buf[18] = 0x00;
                    buf[19] = 0x00;

                    String rH = SimpleCrypto.toHex(DesUtil.DecryptMode3(SimpleCrypto.toByte(txt_encryafter.getText().toString().substring(0,2))));
                    rH += SimpleCrypto.toHex(DesUtil.DecryptMode3(SimpleCrypto.toByte(txt_encryafter.getText().toString().substring(2,4))));

                    rH += DesUtil.decryptResp(SimpleCrypto.toByte(txt_encrydata.getText().toString()), origbytes).substring(4,36);
                    txt_encrybefore.setText(rH);
                } catch (Exception e) {
                    Toast.makeText(this, "处理异常，请检查数据长度够不够20个字节", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            // 加密
            case R.id.btn_encry:{
                if(!validEncry(true)){
                    break;
                }
                // SimpleCrypto.encrypt takes the key bytes first and the plaintext second, both
                // parsed from hex fields.
                try {

                    //处理加密
                    byte[] enbytes = SimpleCrypto.encrypt(SimpleCrypto.toByte(txt_encrydata.getText().toString()), SimpleCrypto.toByte(txt_encrybefore.getText().toString()));

                    txt_encryafter.setText(SimpleCrypto.toHex(enbytes));
                } catch (Exception e) {
                    Toast.makeText(this, "处理异常，请检查数据长度够不够16个字节", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            // 解密
            case R.id.btn_descry:{
                if(!validEncry(false)){
                    break;
                }
                try{
                    /**解析密文****/
                    String rH;
                    byte[] origbytes = SimpleCrypto.toByte(txt_encryafter.getText().toString());

                    // Only the first 16 decrypted bytes are shown; a result shorter than 16 bytes
                    // throws and reaches the toast.
                    byte[] srcBytes = SimpleCrypto.decrypt(SimpleCrypto.toByte(txt_encrydata.getText().toString()), origbytes);
                    origbytes = new byte[16];
                    for(int i=0;i<16;i++){
                        origbytes[i] = srcBytes[i];
                    }
                    rH = SimpleCrypto.toHex(origbytes);
                    txt_encrybefore.setText(rH);
                }catch(Exception ex){
                    Toast.makeText(this, "处理异常，请检查数据长度够不够16个字节", Toast.LENGTH_SHORT).show();
                }
                break;
            }

            case R.id.btn_setup:{
                Intent goSetupIntent = new Intent(this, GoSetupActivity.class);
                startActivity(goSetupIntent);
                break;
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without an adapter onCreate returned before registering receivers or loading the sound.
        if (BluetoothConstant.mBluetoothAdapter == null) {
            return;
        }
        // Notifications are switched off only while the service is alive and the link is marked
        // connected, before the GATT is closed.
        soundMsg.release();

        BluethGattClass mLockGatt = UtilConstants.mBleGattClass;
        if( (BluetoothConstant.mBluetoothLeService != null) &&
                mLockGatt.ismConnected()){
            if(mLockGatt != null
                    && mLockGatt.getmNotifyCharacteristic() != null){
                if(mLockGatt.getmNotifyCharacteristic() != null){
                    //关闭接收事件
                    mLockGatt.setCharacteristicNotification(mLockGatt.getmNotifyCharacteristic(), false);
                }
            }
        }

        //關閉ble服務
        mLockGatt.close();
        // Scanning stops and the shared service reference is cleared before the receiver is
        // unregistered and the service unbound.
        if(BluetoothConstant.mBluetoothLeService != null){
            BluetoothConstant.mBluetoothLeService.closeScanLeDevice();
            BluetoothConstant.mBluetoothLeService = null;
        }

        unregisterReceiver(mGattUpdateReceiver);
        unbindService(mServiceConnection);
        mLockGatt.setmConnected(false);

        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, hence the try blocks.
        if (homePressReceiver != null) {
            try {
                unregisterReceiver(homePressReceiver);
            } catch (Exception e) {

            }
        }
        if (mScreenOffReceiver != null) {
            try {
                unregisterReceiver(mScreenOffReceiver);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Called from the found-device branch for every matching advertisement, so it must tolerate
     * repeated results for the same lock.
     */
    public void scanAndCheckDevice(BluetoothDevice device){

        if(device != null){
            String macaddress = device.getAddress();
            if(macaddress != null){
                // Scan results are ignored while the app counts as backgrounded.
                if(mIsEnterBackground){
                    return;
                }
                if(UtilConstants.isInDebug) Toast.makeText(this,"[DEBUG]查找到设备 - "+ device.getName(),Toast.LENGTH_SHORT).show();
                macaddress = device.getAddress().replace(":","").toLowerCase();
               // Connects only to the selected lock, comparing the normalised address with its
               // stored MAC.
               if(UtilConstants.lastdevice != null
                    && !UtilConstants.lastdevice.getMacaddress().equals("")
                    && UtilConstants.lastdevice.getMacaddress().equals(macaddress)){
                    //只连接当前锁设备
                    BluethGattClass mLockGatt = UtilConstants.mBleGattClass;
                    // The device field works as an in-progress guard: it is set before connect, so
                    // later scan results are ignored until a disconnect clears it; the service
                    // must also have finished initialising.
                    if (!mLockGatt.ismConnected()
                            && BluetoothConstant.mBluetoothAdapter.isEnabled()
                            && mLockGatt.getmBleDevice() == null
                            && BluetoothConstant.mBluetoothLeService != null
                            && BluetoothConstant.mBluetoothLeService.isInitialized) {

                        mLockGatt.setmBleDevice(device);

                        if(UtilConstants.isInDebug) Toast.makeText(this,"[DEBUG]正在连接设备 - "+ device.getName(),Toast.LENGTH_SHORT).show();
                        img_flag.setVisibility(View.GONE);
                        txt_lockstatus.setText(UtilConstants.lastdevice.getMarkname() + " is connecting");
                        mLockGatt.connect(device.getAddress());

                    }

                }
            }
        }
    }

    // 查找锁服务下的发送和接收特征
    private void displayGattServices(List<BluetoothGattService> gattServices, BluethGattClass currentGatt) {
        // Matches services and characteristics by UUID prefix against the strings set in
        // loadDefault; a null list does nothing.
        if (gattServices == null){
            return;
        }
        // Loops through available GATT Services.
        for (BluetoothGattService gattService : gattServices) {

            String uuid = gattService.getUuid().toString();
            if(uuid.startsWith(currentGatt.getBle_address_service())){
                List<BluetoothGattCharacteristic> gattCharacteristics =
                        gattService.getCharacteristics();

                for (final BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
                    String curCharUUID = gattCharacteristic.getUuid().toString();

                    //发送指令码
                    if(curCharUUID.startsWith(currentGatt.getBle_address_send())){
                        // Any characteristic matching the send prefix becomes the write target for
                        // sendCharacteristicCMD.
                        currentGatt.setmSelectCharacteristic(gattCharacteristic);
                    }

                    //接收蓝牙信息
                    if(curCharUUID.startsWith(currentGatt.getBle_address_receive())){
                        //发送数据读取指令
                        int proper_read = BluetoothGattCharacteristic.PROPERTY_READ;
                        // A readable characteristic first loses any active notification on the old
                        // one and is then read once; a notifiable one becomes the notify
                        // characteristic with notification enabled, so one characteristic can take
                        // both steps.
                        int charaprop = gattCharacteristic.getProperties();
                        if ((charaprop & proper_read) > 0) {
                            // If there is an active notification on a characteristic, clear
                            // it first so it doesn't update the data field on the user interface.
                            if (currentGatt.getmNotifyCharacteristic() != null) {
                                currentGatt.setCharacteristicNotification( currentGatt.getmNotifyCharacteristic(), false);
                                currentGatt.setmNotifyCharacteristic(null);

                            }
                            currentGatt.readCharacteristic(gattCharacteristic);
                        }

                        int proper_notify = BluetoothGattCharacteristic.PROPERTY_NOTIFY;
                        if ((charaprop & proper_notify) > 0) {
                            currentGatt.setmNotifyCharacteristic(gattCharacteristic);
                            currentGatt.setCharacteristicNotification(gattCharacteristic, true);
                        }
                    }
                }
            }

        }
    }


    /**
     * Runs on success replies and writes only a non-empty typed password that differs from the
     * stored one, first on the in-memory device and then in the database; errors are ignored.
     */
    private void saveIfPassChanged() {
        if(strTempPass != null && !strTempPass.equals("")){
            if(!strTempPass.equals(UtilConstants.lastdevice.getPass())){
                //保存并重新设置
                try {
                    if(deviceDao == null){
                        deviceDao = UtilConstants.dbHelper.getDeviceDao();
                    }
                    UtilConstants.lastdevice.setPass(strTempPass);

                    deviceDao.update(UtilConstants.lastdevice);
                }
                catch (Exception ex){

                }
            }
        }
    }


    private void parseData(byte[] datas){

        // Byte 1 selects the packet type: ~(datas[1] ^ 0xA6) equals (byte)0xD1 only when datas[1]
        // is 0x88 (0x88 ^ 0xA6 = 0x2E, whose complement ends in 0xD1), and equals 0xD2 only when
        // it is 0x8B.
        if(datas != null && datas.length >= 2) {
            //处理密钥请求
            if ((~(datas[1] ^ (byte) 0xA6)) == (byte) 0xD1) {
                if (datas.length < 20) {
                    return;
                }
                // Bytes 2–19, 18 bytes, are copied out; a packet shorter than 20 bytes was
                // rejected just above.
                byte[] keybytes = new byte[18];
                for (int i = 2; i < 20; i++) {
                    keybytes[i - 2] = datas[i];
                }
                Log.d(GoMainActivity.class.getSimpleName(), "ble data - ********************未解密密钥："+ SimpleCrypto.toHex(keybytes));

                keybytes = DesUtil.DecryptMode3(keybytes); //D3

                // The doubly decrypted bytes are used only to build the reply from getHandDate and
                // are not stored.
                keybytes = DesUtil.DecryptMode2(keybytes);
                try {
                    Log.d(GoMainActivity.class.getSimpleName(), "ble data - ***********密钥1："+ keybytes.length + " bytes");

                    byte[] sendData = DesUtil.getHandDate(keybytes);
                    Log.d(GoMainActivity.class.getSimpleName(), "ble data - *********握手指令包："+SimpleCrypto.toHex(DesUtil.getHandDate(keybytes)));
                    UtilConstants.mBleGattClass.sendCharacteristicCMD(sendData);
                }catch(Exception ex){
                    Log.d(GoMainActivity.class.getSimpleName(), "应答从机发生错误", ex);
                }

                return;
            } else if ((~(datas[1] ^ (byte) 0xA6)) == (byte) 0xD2) {
                if (datas.length < 20) {
                    return;
                }
                byte[] keybytes = new byte[18];
                for (int i = 2; i < 20; i++) {
                    keybytes[i - 2] = datas[i];
                }
                Log.d(GoMainActivity.class.getSimpleName(), "ble data - ******未解密密钥："+ SimpleCrypto.toHex(keybytes));

                keybytes = DesUtil.DecryptMode3(keybytes); //D3
                BluetoothConstant.keys = DesUtil.DecryptMode2(keybytes);

                //返回密码
                String passCmd = BlEProxHelper.ble_buildpass("0000","0000");
                // Replies with a command built from the fixed password pair "0000", "0000" under
                // the new keys.
                try {
                    byte[] datasx = SimpleCrypto.toByte(passCmd);

                    byte head_H = (byte) 0x4d;
                    byte head_L = (byte) 0xA7; //A7 握手指令，A5 开锁，A3 关锁
                    byte[] sendData = DesUtil.getSendData(head_H, head_L, datasx, BluetoothConstant.keys);
                    if(sendData != null){
                        UtilConstants.mBleGattClass.sendCharacteristicCMD(sendData);
                    }

                } catch (Exception e) {
                    //运行时异常，ignore
                }

                return;
            }

            //--------------检测到锁包---------------
            String strdata = DesUtil.decryptResp(BluetoothConstant.keys, datas);
            // Any other packet is decrypted with the session keys into a hex string; the checks
            // below use contains and are not exclusive, so one packet can match several markers.
            Log.d(GoMainActivity.class.getSimpleName(), "Rec ble data - 解密文："+ strdata);

            if(strdata.contains("53D600")
                    || strdata.contains("53D601")){
            }

            // A lock success reply saves a newly typed password and gives the beep and the 500 ms
            // vibration if enabled.
            if(strdata.contains("53D300")){
                //关锁成功
                saveIfPassChanged();
                if(UtilConstants.op_needbeep){
                    soundMsg.stop(msgstreamid);
                    // Volume is msgvolume / 10.0 on both channels, e.g. 7 gives 0.7; priority 0,
                    // no loop, normal rate.
                    msgstreamid = soundMsg.play(msgsourceid, (float)(UtilConstants.msgvolume/10.0), (float)(UtilConstants.msgvolume/10.0), 0, 0, 1);
                }
                if(UtilConstants.op_needvibr){
                    ToolUtil.Vibrate(this, 500);
                }
            }
            // A lock failure reply gives the same feedback, then reopens the password dialog and
            // retries the lock with the new entry while a 1500 ms tip is shown.
            if(strdata.contains("53D301")){
                //关锁失败，重新输入密码
                if(UtilConstants.op_needbeep){
                    soundMsg.stop(msgstreamid);
                    msgstreamid = soundMsg.play(msgsourceid, (float)(UtilConstants.msgvolume/10.0), (float)(UtilConstants.msgvolume/10.0), 0, 0, 1);
                }
                if(UtilConstants.op_needvibr){
                    ToolUtil.Vibrate(this, 500);
                }
                new PassDialog(this,R.style.MyDialogStyle2,new CustomDialogEvent_pass(){
                    @Override
                    public void sure(String pass) {
                        strTempPass = pass;
                        sendLockStatus(strTempPass);

                    }

                    @Override
                    public void close() {

                    }
                }).show();
                ToolUtil.showMsg(this, "Incorrect password", QMUITipDialog.Builder.ICON_TYPE_INFO, 1500);
            }

            // Same handling as the lock success reply, for unlock.
            if(strdata.contains("53D500")){
                //开锁成功
                saveIfPassChanged();
                if(UtilConstants.op_needbeep){
                    soundMsg.stop(msgstreamid);
                    msgstreamid = soundMsg.play(msgsourceid, (float)(UtilConstants.msgvolume/10.0), (float)(UtilConstants.msgvolume/10.0), 0, 0, 1);
                }
                if(UtilConstants.op_needvibr){
                    ToolUtil.Vibrate(this, 500);
                }
            }

            // Same as the lock failure branch, but it retries the unlock command.
            if(strdata.contains("53D501")){
                //开锁失败，重新输入密码
                if(UtilConstants.op_needbeep){
                    soundMsg.stop(msgstreamid);
                    msgstreamid = soundMsg.play(msgsourceid, (float)(UtilConstants.msgvolume/10.0), (float)(UtilConstants.msgvolume/10.0), 0, 0, 1);
                }
                if(UtilConstants.op_needvibr){
                    ToolUtil.Vibrate(this, 500);
                }
                new PassDialog(this,R.style.MyDialogStyle2,new CustomDialogEvent_pass(){
                    @Override
                    public void sure(String pass) {
                        strTempPass = pass;
                        sendUnLockStatus(strTempPass);

                    }

                    @Override
                    public void close() {

                    }
                }).show();
                ToolUtil.showMsg(this, "Incorrect password", QMUITipDialog.Builder.ICON_TYPE_INFO, 1500);

            }

            if(strdata.contains("53D700")){

            }
            if(strdata.contains("53D701")){

            }
        }
    }

    /**
     * The key field must never be empty; with hasdesc true the plaintext field must be filled,
     * otherwise the ciphertext field; only the first failing check shows a toast.
     */
    private boolean validEncry(boolean hasdesc){
        boolean validsuccess = true;
        if(txt_encrydata.getText() == null || txt_encrydata.getText().toString().equals("")){
            validsuccess = false;
            Toast.makeText(this, "加密密钥不能为空", Toast.LENGTH_SHORT).show();
        }else{
            if(hasdesc){
                if(txt_encrybefore.getText() == null || txt_encrybefore.getText().toString().equals("")){
                    validsuccess = false;
                    Toast.makeText(this, "加密前文本不能为空", Toast.LENGTH_SHORT).show();
                }
            }else{
                if(txt_encryafter.getText() == null || txt_encryafter.getText().toString().equals("")){
                    validsuccess = false;
                    Toast.makeText(this, "加密后文本不能为空", Toast.LENGTH_SHORT).show();
                }
            }
        }
        return validsuccess;
    }




    /**
     * 当app进入后台时
     */
    private void CloseWhenEnterBackground() {
        // Only raises the flag; its effect comes from the checks in scanAndCheckDevice, the
        // disconnect branch and the foreground branch.
        if(!mIsEnterBackground){
            mIsEnterBackground = true;
        }
    }


}
