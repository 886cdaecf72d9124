/*
 * Lists nearby BLE devices found by the shared scan, lets the user pick one and enter a password,
 * then runs a connect-and-exchange sequence with it that ends by saving the device to the
 * database. Scan results and GATT events reach the activity as broadcasts handled by
 * mGattUpdateReceiver, and the list hides any MAC that is already stored or already shown in the
 * current search. Tapping a row opens PassDialog, and its input goes to afterInputPass, which arms
 * a 10-second timeout and connects through the single reused BluethGattClass. After service
 * discovery, incoming packets are told apart by their second byte. Two kinds carry encrypted keys
 * that advance the exchange, and any other packet is decrypted with the stored session key and
 * checked for a success or failure code. showSuccess and showFail both cancel the timeout, close
 * the connection and hide the wait dialog; only success stores the device and finishes the
 * activity.
 */
package com.daldetia.housecar_lock.views.main;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daldetia.housecar_lock.R;
import com.daldetia.housecar_lock.adaptor.BaseRecyclerAdapter;
import com.daldetia.housecar_lock.adaptor.RecycleViewDivider;
import com.daldetia.housecar_lock.adaptor.RecyclerViewHolder;
import com.daldetia.housecar_lock.ble.BlEProxHelper;
import com.daldetia.housecar_lock.ble.BluethGattClass;
import com.daldetia.housecar_lock.ble.BluetoothConstant;
import com.daldetia.housecar_lock.constants.UtilConstants;
import com.daldetia.housecar_lock.events.CustomDialogEvent_pass;
import com.daldetia.housecar_lock.model.model_adv;
import com.daldetia.housecar_lock.model.model_device;
import com.daldetia.housecar_lock.utils.DateUtils;
import com.daldetia.housecar_lock.utils.DesUtil;
import com.daldetia.housecar_lock.utils.SimpleCrypto;
import com.daldetia.housecar_lock.utils.ToolUtil;
import com.daldetia.housecar_lock.utils.UIUtils;
import com.j256.ormlite.dao.Dao;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GoPairActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Session key recovered from the second key packet. It encrypts the password command and
     * decrypts every later ordinary reply, so those replies rely on that packet arriving first.
     */
    private byte[] TmpKeys;
    @BindView(R.id.btn_confirm)
    Button btn_confirm;
    @BindView(R.id.list_data)
    RecyclerView mlist_data;
    BaseRecyclerAdapter<model_adv> adapter;
    /**
     * Created on first use, in loadDefault or showSuccess, from the shared database helper.
     */
    private Dao<model_device, Integer> deviceDao;
    /**
     * Rows shown in the list and handed to the adapter. scanAndCheckDevice appends to it and
     * onClick empties it, and each change is followed by notifyDataSetChanged.
     */
    private List<model_adv> objList_data = null;
    private model_adv selected_data = null;
    private int tmpPosition = -1;
    private boolean isFirstLoad = true;
    /**
     * Counts connect attempts for one password entry. afterInputPass resets it to 0 and
     * sendAuthCMD adds 1 before each connect, so the disconnect handler allows at most five
     * attempts in total.
     */
    private int disconnectTryTimes = 0;//失败重试次数
    /**
     * MACs of devices already stored in the database, filled by loadDefault; devices in this list
     * are never added to the shown rows.
     */
    private List<String> objAllDevices = null;
    /**
     * MACs already listed in the current search; onClick clears it so a new search can list them
     * again.
     */
    private List<String> objSearchedDevices = null;
    /**
     * One GATT wrapper reused for every attempt. initView sets its name and UUID prefixes,
     * afterInputPass points it at the chosen device, and showFail, showSuccess and onDestroy close
     * it.
     */
    private BluethGattClass mTempBleGattClass = null;
    /**
     * Password sent during the exchange; afterInputPass replaces this initial value with the text
     * entered in PassDialog.
     */
    private String strTmpInputPass = "4321";
    //dialog
    QMUITipDialog mypDialog=null;
    //测试数据
    private boolean isDemoAdded =false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_gopair);
        ButterKnife.bind(this);
        initView();
        // initView runs first because this receiver and loadDefault use the lists, adapter and
        // GATT wrapper it creates. Registering here, before onResume restarts the scan, lets the
        // first scan results reach the list.
        registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
        loadDefault();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the shared service's scan only on the first resume, so returning from another
        // screen keeps the current list; later rescans come from the search button.
        if (isFirstLoad) {
            isFirstLoad = false;
            if (BluetoothConstant.mBluetoothLeService != null) BluetoothConstant.mBluetoothLeService.resetScanLeDevice();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tears down everything this screen started: the receiver, the pending timeout, the wait
        // dialog and the GATT connection. It then clears the shared isInPairHome flag.
        unregisterReceiver(mGattUpdateReceiver);
        handler_overtime.removeCallbacks(runnable_overtime);
        if (mypDialog.isShowing()) mypDialog.dismiss();
        if (mTempBleGattClass.ismConnected()) mTempBleGattClass.disconnect();
        mTempBleGattClass.close();
        UtilConstants.isInPairHome = false;
    }

    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // Scan result from the shared service. Devices without a name are dropped, and only
            // names starting with the fixed prefix, compared in lower case, reach
            // scanAndCheckDevice.
            if ("com.daldetia.housecar_lock.BLEAPI_GATT_FOUNDDEVICE".equals(action)) {  //扫描ble设备
                Bundle bundle = intent.getExtras();
                final BluetoothDevice tmpdevice = (BluetoothDevice) bundle.get("device");
                if (tmpdevice != null) {
                    if (tmpdevice.getName() == null) return;
                    //特定设备过滤
                    if (tmpdevice.getName().toLowerCase().startsWith("KOHREE".toLowerCase())) {
                        scanAndCheckDevice(tmpdevice);
                    }
                }
            } else if ("com.daldetia.housecar_lock.ACTION_GATT_CONNECTED".equals(action)) {
                Bundle bundle = intent.getExtras();
                BluetoothDevice tmpdevice = (BluetoothDevice) bundle.get("device");
                if (tmpdevice != null) {
                    String devicename = tmpdevice.getName();//uuid
                    if (devicename == null) return;
                }
            } else if ("com.daldetia.housecar_lock.ACTION_GATT_DISCONNECTED".equals(action)) {
                Bundle bundle = intent.getExtras();
                BluetoothDevice tmpdevice = (BluetoothDevice) bundle.get("device");
                if (tmpdevice != null && tmpdevice.getName() != null) {
                    // Each disconnect marks the wrapper unconnected and reconnects while fewer
                    // than five attempts have been made. Example: the first connect sets the count
                    // to 1, and disconnects at counts 1 to 4 each reconnect, bringing the count to
                    // 5. The disconnect after the fifth attempt calls showFail(false).
                    mTempBleGattClass.setmConnected(false);
                    //重发指令
                    if (disconnectTryTimes < 5) {
                        sendAuthCMD();
                    } else {
                        //界面提示 设备返回错误信息
                        showFail(false);
                    }
                }
            } else if ("com.daldetia.housecar_lock.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {  // 发现服务
                Bundle bundle = intent.getExtras();
                BluetoothDevice tmpdevice = (BluetoothDevice) bundle.get("device");
                if (tmpdevice != null && tmpdevice.getName() != null) {
                    //开启收取数据通知服务
                    final BluethGattClass deviceClass = mTempBleGattClass;
                    // Picks the send and notify characteristics from the discovered services. It
                    // then asks again, 300 ms later, for notification on the notify
                    // characteristic, in addition to any request made inside displayGattServices.
                    displayGattServices(deviceClass.getSupportedGattServices(), deviceClass);
                    deviceClass.setmConnected(true);
                    if (deviceClass.getmNotifyCharacteristic() != null) {
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                deviceClass.setCharacteristicNotification(deviceClass.getmNotifyCharacteristic(), true);
                            }
                        }, 300);
                    }
                }
            } else if ("com.daldetia.housecar_lock.ACTION_DATA_AVAILABLE".equals(action)) {// 收到了消息
                Bundle bundle = intent.getExtras();
                BluetoothDevice tmpdevice = (BluetoothDevice) bundle.get("device");
                if (tmpdevice != null && tmpdevice.getName() != null) {
                    // 接收并处理数据
                    String stringExtra = intent.getStringExtra("com.daldetia.housecar_lock.EXTRA_DATA");
                    byte[] broadcastValue = intent.getByteArrayExtra("com.daldetia.housecar_lock.EXTRA_BYTES");
                    if (stringExtra != null) {
                        // The text form is only logged. Spaces are removed, then the part after
                        // the last newline is kept, or, with no newline, the part after the first
                        // P. Example: 0A 1B\n2C 3D becomes 2C3D. With neither character the whole
                        // string stays, since indexOf returns -1 and substring(0) keeps
                        // everything.
                        stringExtra = stringExtra.replace(" ", "");
                        stringExtra = stringExtra.lastIndexOf("\n") >= 0 ? stringExtra.substring(stringExtra.lastIndexOf("\n") + 1) : stringExtra.substring(stringExtra.indexOf("P") + 1);
                        Log.d(GoMainActivity.class.getSimpleName(), "Rec ble data - " + stringExtra);
                        if (broadcastValue != null && broadcastValue.length > 1) {
                            // Packets are told apart by byte 1, which is sign-extended to int,
                            // XORed with 0xA6 and inverted. A byte with its high bit clear always
                            // gives a negative result and can match neither constant, so only a
                            // byte with the high bit set can start either key branch.
                            if (~ (broadcastValue[1] ^ 0xA6) == 0xd1) {
                                // Bytes 2 to 19 form the 18-byte encrypted key, so shorter packets
                                // are ignored without touching the timeout.
                                if (broadcastValue.length < 20) return;
                                handler_overtime.removeCallbacks(runnable_overtime);
                                // Each key packet pushes the timeout back, so runnable_overtime
                                // fires only if 10 seconds pass after the latest key packet with
                                // nothing else ending the attempt.
                                handler_overtime.postDelayed(runnable_overtime, 10000L);
                                //开始握手
                                byte[] otherkeys = new byte[18];
                                for (int tmpi = 2; tmpi < 20; tmpi++)
                                    otherkeys[tmpi - 2] = broadcastValue[tmpi];
                                // The key is decrypted with DecryptMode3 first and DecryptMode2
                                // second, and the handshake built from it is sent back to the
                                // device. An exception while building or sending it shows an error
                                // toast instead.
                                byte[] tmpkeys = DesUtil.DecryptMode2(DesUtil.DecryptMode3(otherkeys));
                                Toast.makeText(GoPairActivity.this, "********************未解密密钥：" + SimpleCrypto.toHex(otherkeys), Toast.LENGTH_LONG);
                                try {
                                    Log.e("", "ble data - *********握手指令包：" + SimpleCrypto.toHex(DesUtil.getHandDate(tmpkeys)));
                                    mTempBleGattClass.sendCharacteristicCMD(DesUtil.getHandDate(tmpkeys));
                                    Toast.makeText(GoPairActivity.this, "*********握手指令包：" + SimpleCrypto.toHex(DesUtil.getHandDate(tmpkeys)), Toast.LENGTH_LONG);
                                } catch (Exception e) {
                                    Toast.makeText(GoPairActivity.this, "应答从机发生错误", Toast.LENGTH_LONG).show();
                                }
                            } else if (~ (broadcastValue[1] ^ 0xA6) == 0xd2) {
                                if (broadcastValue.length < 20) return;
                                handler_overtime.removeCallbacks(runnable_overtime);
                                handler_overtime.postDelayed(runnable_overtime, 10000L);
                                //恢复keys
                                byte[] otherkeys = new byte[18];
                                for (int tmpi = 2; tmpi < 20; tmpi++)
                                    otherkeys[tmpi - 2] = broadcastValue[tmpi];
                                //切换手机蓝牙密钥
                                TmpKeys = DesUtil.DecryptMode2(DesUtil.DecryptMode3(otherkeys));
                                // The entered password goes through ble_buildpass with a fixed
                                // second argument, is turned from hex into bytes and is wrapped by
                                // getSendData with the session key. A null result sends nothing,
                                // and any exception is ignored, leaving the restarted timeout to
                                // end the attempt.
                                String tmpPass = BlEProxHelper.ble_buildpass(strTmpInputPass, "0000");
                                try {
                                    byte[] desbytes = DesUtil.getSendData((byte) 0x4D, (byte) 0xA6, SimpleCrypto.toByte(tmpPass), TmpKeys);
                                    if (desbytes != null) {
                                        mTempBleGattClass.sendCharacteristicCMD(desbytes);
                                    }
                                } catch (Exception e) {
                                }
                            } else {
                                // Any other packet counts as the final reply. The timeout is
                                // cancelled, the packet is decrypted with TmpKeys, and its text is
                                // searched for the two reply codes.
                                handler_overtime.removeCallbacks(runnable_overtime);
                                //密钥正常包
                                String strdata = DesUtil.decryptResp(TmpKeys, broadcastValue);
                                //判断指令
                                if (strdata.contains("53D600")) {  //蓝牙通讯返回
                                    showSuccess();
                                }
                                // 蓝牙通讯返回【失败】
                                if (strdata.contains("53D601")) {  //蓝牙通讯返回
                                    showFail(true);
                                }
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * Single timeout for a pairing attempt. afterInputPass arms it for 10 seconds and each key
     * packet restarts it. The final reply, showFail, showSuccess and onDestroy cancel it. When it
     * fires, the attempt ends as a generic failure.
     */
    private Handler handler_overtime = new Handler();
    private Runnable runnable_overtime = new Runnable() {
        public void run() {
            //界面提示 设备返回错误信息
            showFail(false);
        }
    };

    //*********************************************************
    //初始化
    private static IntentFilter makeGattUpdateIntentFilter() {
        // Lists the five actions that mGattUpdateReceiver tells apart.
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.daldetia.housecar_lock.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.daldetia.housecar_lock.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("com.daldetia.housecar_lock.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("com.daldetia.housecar_lock.ACTION_DATA_AVAILABLE");
        intentFilter.addAction("com.daldetia.housecar_lock.BLEAPI_GATT_FOUNDDEVICE");
        return intentFilter;
    }

    /**
     * Searches the discovered services for one whose UUID starts with the wrapper's service
     * prefix, then marks the characteristic used for sending and the one used for notifications.
     * UUID.toString gives lowercase hex, so the prefixes must be lowercase to match. Since
     * initView gives send and receive the same prefix, one characteristic can fill both roles.
     */
    private void displayGattServices(List<BluetoothGattService> gattServices, BluethGattClass bleGattClass) {
        if (gattServices == null) return;
        String uuid = null;
        for (BluetoothGattService gattService : gattServices) {
            uuid = gattService.getUuid().toString();
            if (uuid.startsWith(bleGattClass.getBle_address_service())) {
                List<BluetoothGattCharacteristic> gattCharacteristics = gattService.getCharacteristics();
                for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
                    uuid = gattCharacteristic.getUuid().toString();
                    if (uuid.startsWith(bleGattClass.getBle_address_send())) {
                        bleGattClass.setmSelectCharacteristic(gattCharacteristic);
                    }
                    if (uuid.startsWith(bleGattClass.getBle_address_receive())) {//接收通知
                        final int charaProp = gattCharacteristic.getProperties();
                        // If there is an active notification on a characteristic, clear
                        // it first so it doesn't update the data field on the user interface.
                        if ((charaProp & BluetoothGattCharacteristic.PROPERTY_READ) > 0) {
                            if (bleGattClass.getmNotifyCharacteristic() != null) {
                                bleGattClass.setCharacteristicNotification(bleGattClass.getmNotifyCharacteristic(), false);
                                bleGattClass.setmNotifyCharacteristic(null);
                            }
                            bleGattClass.readCharacteristic(gattCharacteristic);
                        }
                        // A notifying characteristic becomes the notify characteristic and has
                        // notifications turned on.
                        if ((charaProp & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
                            bleGattClass.setmNotifyCharacteristic(gattCharacteristic);
                            bleGattClass.setCharacteristicNotification(gattCharacteristic, true);
                        }
                    }
                }
            }
        }
    }

    /**
     * Adds a scanned device to the list unless its MAC is already stored in the database or
     * already listed in this search.
     */
    public void scanAndCheckDevice(BluetoothDevice device) {
        if (device == null || device.getAddress() == null) return;
        // Example: AA:BB:CC:DD:EE:FF is kept as aabbccddeeff. showSuccess saves this same form, so
        // stored devices compare equal on later scans.
        String macaddress = device.getAddress().replace(":", "").toLowerCase();
        if (!objAllDevices.contains(macaddress) && !objSearchedDevices.contains(macaddress)) {
            objSearchedDevices.add(macaddress);
            model_adv bleEntity = new model_adv();
            bleEntity.setAdvname(device.getName());
            bleEntity.setMacaddress(macaddress);
            bleEntity.setDevice(device);
            objList_data.add(bleEntity);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void initTopTitleBar() {
        mTopTitleBar = findViewById(R.id.top_title_bar);
        mTopTitleBar.initTitle("Connect Bluetooth");
    }

    private void initView() {
        initTopTitleBar();
        // Loading dialog shown from afterInputPass until showFail or showSuccess dismisses it.
        mypDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("Please wait for reply")
                .create();
        mTempBleGattClass = new BluethGattClass(getApplicationContext());
        // Fixed name and lowercase UUID prefixes that displayGattServices uses to pick the service
        // and characteristics.
        mTempBleGattClass.setAdvname("KOHREE");
        mTempBleGattClass.setBle_address_service("0000fff0");
        mTempBleGattClass.setBle_address_receive("0000fff1");
        mTempBleGattClass.setBle_address_send("0000fff1");
        btn_confirm.setOnClickListener(this);
        objList_data = new ArrayList<>();
        objAllDevices = new ArrayList<>();
        objSearchedDevices = new ArrayList<>();
        mlist_data.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        });
        // Adds 15 dp of spacing between rows, drawn in the transparent color.
        mlist_data.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, UIUtils.dpToPx(this, 15), getResources().getColor(R.color.transparent)));
        (adapter = new BaseRecyclerAdapter<model_adv>(GoPairActivity.this, objList_data) {
            @Override
            public void bindData(RecyclerViewHolder holder, int position, model_adv item) {
                if (item == null) return;
                holder.setText(R.id.txt_advname, item.getAdvname());
            }

            @Override
            public int getItemLayoutId(int viewType) {
                return R.layout.row_view_pair;
            }
        }).setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Guards against a click on a row that a search clear has removed. The tapped row
                // becomes selected_data before the password dialog opens, because afterInputPass
                // and showSuccess read it.
                if (position < objList_data.size()) {
                    selected_data = objList_data.get(position);
                    tmpPosition = position;
                    CustomDialogEvent_pass customDialogEvent_pass = new CustomDialogEvent_pass() {
                        @Override
                        public void sure(String tmpuserid) {
                            // While isDemoAdded is set, confirming skips the connection and saves
                            // the selected entry directly; otherwise the entered text goes to
                            // afterInputPass as the password.
                            if (isDemoAdded){
                                showSuccess();
                            }else {
                                afterInputPass(tmpuserid);
                            }
                        }

                        @Override
                        public void close() {
                        }
                    };
                    new PassDialog(GoPairActivity.this, R.style.MyDialogStyle2, customDialogEvent_pass).show();
                }
            }
        });
        mlist_data.setHasFixedSize(true);
        mlist_data.setNestedScrollingEnabled(false);
        mlist_data.setAdapter(adapter);
    }

    private void afterInputPass(String tmpuserid){
        // Starts one pairing attempt for the selected row: it stores the password, resets the
        // attempt count, arms the 10-second timeout, shows the wait dialog and connects. Without a
        // selection nothing happens.
        if (selected_data == null) return;
        strTmpInputPass = tmpuserid;
        disconnectTryTimes = 0;
        handler_overtime.postDelayed(runnable_overtime, 10000L);
        if (!mypDialog.isShowing()) mypDialog.show();
        mTempBleGattClass.setmBleDevice(selected_data.getDevice());
        sendAuthCMD();
    }

    private void sendAuthCMD() {
        // Each call counts one attempt and asks the wrapper to connect by MAC; the exchange then
        // continues through the broadcasts in mGattUpdateReceiver. Rows without a device are
        // skipped.
        if (selected_data == null || selected_data.getDevice() == null) return;
        disconnectTryTimes = disconnectTryTimes + 1;
        mTempBleGattClass.connect(selected_data.getDevice().getAddress());
    }

    private void loadDefault() {
        // Loads stored MACs into objAllDevices so that scanAndCheckDevice hides devices that are
        // already paired; a database error is ignored.
        try {
            //已有设备类别
            if (deviceDao == null) deviceDao = UtilConstants.dbHelper.getDeviceDao();
            List<model_device> items = deviceDao.queryForAll();
            if (items != null && items.size() > 0) {
                for (int i = 0; i <= items.size() - 1; i++) {
                    objAllDevices.add(items.get(i).getMacaddress());
                }
            }
        } catch (Exception e) {
        }
        //测试数据
        if (isDemoAdded) addTestDevice();
    }

    //测试数据
    private void addTestDevice() {
        for (int i = 0; i <= 3; i++) {
            String macaddress = "aabbccddee" + i + i;
            if (!objAllDevices.contains(macaddress) && !objSearchedDevices.contains(macaddress)) {
                objSearchedDevices.add(macaddress);
                model_adv bleEntity = new model_adv();
                bleEntity.setAdvname("测试" + i);
                bleEntity.setMacaddress(macaddress);
                bleEntity.setDevice(null);
                objList_data.add(bleEntity);
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void showFail(boolean ispwderror) {
        // Ends an attempt without saving. It cancels the timeout, hides the dialog, disconnects
        // and closes the wrapper and detaches its device. It then shows the password message for a
        // 53D601 reply, and the generic message for a timeout or too many disconnects.
        handler_overtime.removeCallbacks(runnable_overtime);
        if (mypDialog.isShowing()) mypDialog.dismiss();
        if (mTempBleGattClass.ismConnected()) mTempBleGattClass.disconnect();
        mTempBleGattClass.close();
        mTempBleGattClass.setmBleDevice(null);
        //界面提示 设备返回错误信息
        if (ispwderror) {
            ToolUtil.showMsg(this, "Incorrect password", QMUITipDialog.Builder.ICON_TYPE_INFO);
        } else {
            ToolUtil.showMsg(this, "Operation failed", QMUITipDialog.Builder.ICON_TYPE_INFO);
        }
    }

    private void showSuccess() {
        // Builds the stored record from the selected row. The advertised name doubles as the mark
        // name, the entered password is kept, status starts at 0, and both timestamps are the
        // current time. A failed insert is ignored and the flow still finishes.
        model_device deviceEntity = new model_device();
        deviceEntity.setMarkname(selected_data.getAdvname());
        deviceEntity.setAdvname(selected_data.getAdvname());
        deviceEntity.setPass(strTmpInputPass);
        deviceEntity.setMacaddress(selected_data.getMacaddress());
        deviceEntity.setStatus(0);
        deviceEntity.setCreatetime(DateUtils.getYMDHMSByDate(new Date()));
        deviceEntity.setUptime(DateUtils.getYMDHMSByDate(new Date()));
        try {
            //已有设备类别
            if (deviceDao == null) deviceDao = UtilConstants.dbHelper.getDeviceDao();
            deviceDao.create(deviceEntity);
        } catch (Exception e) {
        }
        //恢复保存状态
        sendBroadcast(new Intent("com.daldetia.housecar_lock.RESETCOUNT"));
        // Same teardown as showFail, run after broadcasting RESETCOUNT.
        handler_overtime.removeCallbacks(runnable_overtime);
        if (mypDialog.isShowing()) mypDialog.dismiss();
        if (mTempBleGattClass.ismConnected()) mTempBleGattClass.disconnect();
        mTempBleGattClass.close();
        mTempBleGattClass.setmBleDevice(null);
        //返回首页
        setResult(191, new Intent());
        // Result code 191 with an empty intent is handed back to the caller before the activity
        // closes.
        finish();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_confirm) {
            // Starts a new search. The list and the searched-MAC list are cleared so every nearby
            // device can appear again, the shared scan is restarted, and the button stays disabled
            // for 3 seconds.
            btn_confirm.setEnabled(false);
            btn_confirm.setText("search...");
            objSearchedDevices.clear();
            objList_data.clear();
            adapter.notifyDataSetChanged();
            if (BluetoothConstant.mBluetoothLeService != null) BluetoothConstant.mBluetoothLeService.resetScanLeDevice();
            btn_confirm.postDelayed(new Runnable() {
                @Override
                public void run() {
                    btn_confirm.setText("search");
                    btn_confirm.setEnabled(true);
                }
            }, 3000);
        }
    }
}
