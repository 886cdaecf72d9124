/*
 * Owns one Android GATT connection and turns its callbacks into app-wide broadcasts. connect
 * closes any previous BluetoothGatt, opens a new one and arms a five-second timeout. The callback
 * re-arms that timeout after connecting and cancels it when services are discovered or the link
 * drops, and each outcome is broadcast with the device as an extra. Characteristic reads and
 * notifications are hex-formatted into intents by broadcastUpdate, while commands go out through
 * mSelectCharacteristic after a 100 ms delay. Callers must set the service prefix, device and
 * select characteristic through the setters, since initialization leaves them empty or null.
 */
package com.daldetia.housecar_lock.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.daldetia.housecar_lock.utils.StringUtils;
import com.daldetia.housecar_lock.views.main.GoMainActivity;

import java.util.List;
import java.util.UUID;

public class BluethGattClass {
    private static final String TAG_BLE_CONNECT = "Constraints";
    /**
     * Values for mConnectionState; the callback maps the platform's BluetoothProfile states onto
     * these.
     */
    private static final int STATE_DISCONNECTED = 0;
    private static final int STATE_CONNECTING = 1;
    private static final int STATE_CONNECTED = 2;
    private Context context;
    /**
     * Compared by reference in onCharacteristicRead: a completed read of this exact object
     * triggers the notification setup.
     */
    private BluetoothGattCharacteristic mNotifyCharacteristic = null;
    /**
     * Target of every write from sendCharacteristicCMD; while it is null those methods send
     * nothing.
     */
    private BluetoothGattCharacteristic mSelectCharacteristic = null;
    /**
     * Sent as the "device" extra of every broadcast; apart from initialization clearing it, only
     * setmBleDevice assigns it, so it stays null until a caller sets it.
     */
    private BluetoothDevice mBleDevice = null;
    /**
     * 连接ble—服务
     ****/
    private BluetoothGatt mBluetoothGatt = null;
    /*****
     * 是否连接
     *******/
    private boolean mConnected = false;
    /**
     * Callbacks arrive from the Bluetooth stack and share handler, runnable and mConnectionState
     * with the rest of the class.
     */
    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(final BluetoothGatt gatt, int status, int newState) {
            String intentAction;
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                intentAction = "com.daldetia.housecar_lock.ACTION_GATT_CONNECTED";
                // Cancel the connect timeout, then re-arm it below so that service discovery also
                // gets five seconds before it is treated as a disconnect.
                handler.removeCallbacks(runnable);
                mConnectionState = STATE_CONNECTED;
                broadcastUpdate(intentAction);
                Log.i(TAG_BLE_CONNECT, "Connected to GATT server.");
                handler.postDelayed(runnable, 5000);
                // discoverServices() is called inside the log message, so this line both starts
                // discovery and logs whether the request was accepted; deleting the log would stop
                // discovery.
                Log.i(TAG_BLE_CONNECT, "Attempting to start service discovery:" + mBluetoothGatt.discoverServices());
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                intentAction = "com.daldetia.housecar_lock.ACTION_GATT_DISCONNECTED";
                // Removing the pending timeout keeps it from broadcasting a second disconnect
                // after this one.
                handler.removeCallbacks(runnable);
                mConnectionState = STATE_DISCONNECTED;
                Log.i(TAG_BLE_CONNECT, "Disconnected from GATT server.");
                broadcastUpdate(intentAction);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // Discovery has ended, whether it succeeded or not, so the timeout armed on connection
            // is no longer needed.
            handler.removeCallbacks(runnable);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                String intentAction = "com.daldetia.housecar_lock.ACTION_GATT_SERVICES_DISCOVERED";
                for (BluetoothGattService gattService : gatt.getServices()) {
                    // UUID.toString() yields lowercase hex, so the prefix in ble_address_service
                    // must be lowercase to match.
                    if (gattService.getUuid().toString().startsWith(ble_address_service)) {
                        for (BluetoothGattCharacteristic gattCharacteristic : gattService.getCharacteristics()) {
                            for (BluetoothGattDescriptor descriptor : gattCharacteristic.getDescriptors()) {
                                // Every descriptor of every characteristic in a matching service
                                // gets the notification-enable value and is written at once, one
                                // request per descriptor.
                                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                                mBluetoothGatt.writeDescriptor(descriptor);
                            }
                        }
                    }
                }
                broadcastUpdate(intentAction);
            } else {
                Log.w(TAG_BLE_CONNECT, "onServicesDiscovered received: " + status);
                System.out.println("onServicesDiscovered received: " + status);
                // A failed discovery is reported with the same disconnected action as a real link
                // loss, though the GATT link itself is not closed here.
                mConnectionState = STATE_DISCONNECTED;
                broadcastUpdate("com.daldetia.housecar_lock.ACTION_GATT_DISCONNECTED");
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (BluetoothGatt.GATT_SUCCESS == status) {
                // Reads whose characteristic UUID begins with this prefix go out under the
                // ELECTRONIC action; all other reads use DATA_AVAILABLE.
                if (characteristic.getUuid().toString().startsWith("00002a19")) {
                    broadcastUpdate("com.daldetia.housecar_lock.ACTION_DATA_ELECTRONIC", characteristic);
                } else {
                    broadcastUpdate("com.daldetia.housecar_lock.ACTION_DATA_AVAILABLE", characteristic);
                }
                // Only a read of the very object stored in mNotifyCharacteristic enables its
                // notifications and writes the notify value to the descriptor named by
                // ble_address_descriptor; a SERVICEUPDATED broadcast follows.
                if (mNotifyCharacteristic != null && characteristic == mNotifyCharacteristic) {
                    setCharacteristicNotification(mNotifyCharacteristic, true);
                    if (mNotifyCharacteristic != null) {
                        BluetoothGattDescriptor descriptor = mNotifyCharacteristic.getDescriptor(ble_address_descriptor);
                        if (descriptor != null) {
                            // setValue reports whether the value was stored, and the descriptor is
                            // written only when it was.
                            boolean writeSuccess = descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                            if (writeSuccess)
                                writeDescriptor(descriptor);
                        }
                    }
                    broadcastUpdate("com.daldetia.housecar_lock.ACTION_DATA_SERVICEUPDATED", characteristic);
                }
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // Only logs; the value bytes are decoded with the platform default charset.
            Log.e(TAG_BLE_CONNECT, "onCharWrite " + gatt.getDevice().getName() + " write " + characteristic.getUuid().toString() + " -> " + new String(characteristic.getValue()));
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Notifications follow the same prefix split as reads, so receivers handle both
            // through the same two actions.
            if (characteristic.getUuid().toString().startsWith("00002a19")) {
                broadcastUpdate("com.daldetia.housecar_lock.ACTION_DATA_ELECTRONIC", characteristic);
            } else {
                broadcastUpdate("com.daldetia.housecar_lock.ACTION_DATA_AVAILABLE", characteristic);
            }
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            super.onReadRemoteRssi(gatt, rssi, status);
        }
    };
    // ble连接类型的相关变量信息
    private int mConnectionState = STATE_DISCONNECTED;
    private String advname = "";
    /**
     * A prefix, not a full UUID: onServicesDiscovered matches it with startsWith against each
     * discovered service UUID.
     */
    private String ble_address_service = "";
    private String ble_address_receive = "";
    private String ble_address_send = "";
    /**
     * Descriptor UUID that onCharacteristicRead writes the notification-enable value into.
     */
    private UUID ble_address_descriptor = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /**
     * broadcastUpdate passes this to equals against the characteristic's UUID to choose between
     * its two branches.
     */
    private String ble_address_receiveuuid = "0000fff1-0000-1000-8000-00805f9b34fb";

    /**
     * Construct this on a thread with a Looper: the field initializer new Handler() binds to the
     * constructing thread's Looper and throws without one.
     */
    public BluethGattClass(Context context) {
        this.context = context;
        initialization();
    }

    /**
     * Resets the connection fields to their defaults and leaves mConnectionState, context, handler
     * and runnable untouched; being private, it is called only from the constructor.
     */
    private void initialization() {
        mBleDevice = null;
        mNotifyCharacteristic = null;
        mSelectCharacteristic = null;
        mBluetoothGatt = null;
        mConnected = false;
        advname = "";
        ble_address_service = "";
        ble_address_receive = "";
        ble_address_send = "";
        ble_address_descriptor = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
        ble_address_receiveuuid = "0000fff1-0000-1000-8000-00805f9b34fb";
    }

    public BluetoothGattCharacteristic getmNotifyCharacteristic() {
        return mNotifyCharacteristic;
    }

    public void setmNotifyCharacteristic(BluetoothGattCharacteristic mNotifyCharacteristic) {
        this.mNotifyCharacteristic = mNotifyCharacteristic;
    }

    public BluetoothGattCharacteristic getmSelectCharacteristic() {
        return mSelectCharacteristic;
    }

    public void setmSelectCharacteristic(BluetoothGattCharacteristic mSelectCharacteristic) {
        this.mSelectCharacteristic = mSelectCharacteristic;
    }

    public BluetoothDevice getmBleDevice() {
        return mBleDevice;
    }

    public void setmBleDevice(BluetoothDevice mBleDevice) {
        this.mBleDevice = mBleDevice;
    }

    public BluetoothGatt getmBluetoothGatt() {
        return mBluetoothGatt;
    }

    /**
     * Unlike connect, replacing the GATT here does not close the previous one.
     */
    public void setmBluetoothGatt(BluetoothGatt mBluetoothGatt) {
        this.mBluetoothGatt = mBluetoothGatt;
    }

    public boolean ismConnected() {
        return mConnected;
    }

    public void setmConnected(boolean mConnected) {
        this.mConnected = mConnected;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getAdvname() {
        return advname;
    }

    public void setAdvname(String advname) {
        this.advname = advname;
    }

    public String getBle_address_service() {
        return ble_address_service;
    }

    public void setBle_address_service(String ble_address_service) {
        this.ble_address_service = ble_address_service;
    }

    public String getBle_address_receive() {
        return ble_address_receive;
    }

    public void setBle_address_receive(String ble_address_receive) {
        this.ble_address_receive = ble_address_receive;
    }

    public String getBle_address_send() {
        return ble_address_send;
    }

    public void setBle_address_send(String ble_address_send) {
        this.ble_address_send = ble_address_send;
    }

    public UUID getBle_address_descriptor() {
        return ble_address_descriptor;
    }

    public void setBle_address_descriptor(UUID ble_address_descriptor) {
        this.ble_address_descriptor = ble_address_descriptor;
    }

    public String getBle_address_receiveuuid() {
        return ble_address_receiveuuid;
    }

    public void setBle_address_receiveuuid(String ble_address_receiveuuid) {
        this.ble_address_receiveuuid = ble_address_receiveuuid;
    }

    /**
     * Holds the timeout runnable; connect, disconnect and the GATT callback all add or remove this
     * same runnable instance.
     */
    private Handler handler = new Handler();
    // 连接超时：5秒内未完成则按断开处理
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Only the state and a broadcast change here; the GATT object stays open until
            // disconnect or close is called.
            mConnectionState = STATE_DISCONNECTED;
            Log.i(TAG_BLE_CONNECT, "Disconnected from GATT server.");
            broadcastUpdate("com.daldetia.housecar_lock.ACTION_GATT_DISCONNECTED");
        }
    };

    /*****
     * 蓝牙连接设备
     ****/
    public boolean connect(final String address) {
        // Returns true once a connection request has been issued, not when the link is up; the
        // outcome arrives later as a CONNECTED or DISCONNECTED broadcast. A null address or a
        // missing BluetoothConstant.mBluetoothAdapter returns false with no broadcast.
        if (address == null) {
            return false;
        }
        if (BluetoothConstant.mBluetoothAdapter == null) {
            return false;
        }
        if (mBluetoothGatt != null) {
            // Closing the old GATT before opening a new one stops it from delivering events to the
            // shared mGattCallback.
            mBluetoothGatt.close();
        }
        try {
            // getRemoteDevice throws IllegalArgumentException for a malformed address, and the
            // catch below turns that into false without a broadcast.
            final BluetoothDevice device = BluetoothConstant.mBluetoothAdapter.getRemoteDevice(address);
            if (device == null) {
                Log.w(TAG_BLE_CONNECT, "Device not found.  Unable to connect.");
                mConnectionState = STATE_DISCONNECTED;
                Log.i(TAG_BLE_CONNECT, "Disconnected from GATT server.");
                broadcastUpdate("com.daldetia.housecar_lock.ACTION_GATT_DISCONNECTED");
                return false;
            }
            // With autoConnect false this is a direct connection attempt, and the shared
            // mGattCallback receives the result.
            mBluetoothGatt = device.connectGatt(context, false, mGattCallback);
            if (mBluetoothGatt != null) {
                // The task is posted to the calling thread's Looper, so the timeout, the
                // CONNECTING state and the extra connect() call all happen after this method has
                // already returned true.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Five-second limit: the runnable broadcasts DISCONNECTED unless a
                        // callback removes it first.
                        handler.postDelayed(runnable, 5000);
                        Log.d(TAG_BLE_CONNECT, "Trying to create a new connection.");
                        mConnectionState = STATE_CONNECTING;
                        System.out.println("device.getBondState==" + device.getBondState());
                        mBluetoothGatt.connect();
                    }
                });
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /*********
     * 与蓝牙服务断开
     *******/
    public void disconnect() {
        if (mBluetoothGatt == null) {
            return;
        }
        // The timeout is cancelled before disconnecting so that only the callback's
        // STATE_DISCONNECTED branch reports the drop.
        handler.removeCallbacks(runnable);
        mBluetoothGatt.disconnect();
    }

    /**********
     * ble关闭数据
     ************/
    public void close() {
        if (mBluetoothGatt == null) {
            return;
        }
        // With mBluetoothGatt null, the read, write and notification methods only log and return
        // until connect runs again.
        mBluetoothGatt.close();
        mBluetoothGatt = null;
    }

    /********
     * BLE读取数据
     *******/
    public void readCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (mBluetoothGatt == null) {
            Log.w(TAG_BLE_CONNECT, "BluetoothAdapter not initialized");
            return;
        }
        // The value comes back asynchronously through onCharacteristicRead as a broadcast, not
        // from this method.
        mBluetoothGatt.readCharacteristic(characteristic);
    }

    /**********
     * BLE写入数据到描述
     ***********/
    public void writeDescriptor(BluetoothGattDescriptor descriptor) {
        if (mBluetoothGatt == null) {
            Log.w(TAG_BLE_CONNECT, "writeDescriptor()--> BluetoothAdapter not initialized");
            return;
        }
        mBluetoothGatt.writeDescriptor(descriptor);
    }

    /*******写入BLE设备数据***********/
    public void writeCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (mBluetoothGatt == null) {
            Log.w(TAG_BLE_CONNECT, "BluetoothAdapter not initialized");
            return;
        }
        // Sends whatever value is currently stored on the characteristic; onCharacteristicWrite
        // only logs the completion.
        mBluetoothGatt.writeCharacteristic(characteristic);
    }

    /******
     * BLE终端开启inteview，接收通道数据自动返回
     *****/
    public void setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enabled) {
        if (mBluetoothGatt == null) {
            Log.w(TAG_BLE_CONNECT, "BluetoothAdapter not initialized");
            return;
        }
        // Enables local delivery to onCharacteristicChanged; the device also needs its
        // configuration descriptor written, which the next lines do.
        mBluetoothGatt.setCharacteristicNotification(characteristic, enabled);
        /*********这是一个神奇的UUID***/
        UUID uuid = UUID.fromString(SampleGattAttributes.CLIENT_CHARACTERISTIC_CONFIG);
        // For a characteristic with no descriptor of that UUID, getDescriptor returns null and the
        // following setValue throws NullPointerException.
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(uuid);
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        mBluetoothGatt.writeDescriptor(descriptor);
    }

    /******
     * 获取蓝牙连接服务列表
     *****/
    public List<BluetoothGattService> getSupportedGattServices() {
        // The list is filled only after onServicesDiscovered; null means no GATT is open.
        if (mBluetoothGatt == null)
            return null;
        return mBluetoothGatt.getServices();
    }

    /*****
     * 向activity发送广播
     *******/
    private void broadcastUpdate(String action) {
        // Every plain broadcast carries mBleDevice under "device", so receivers can tell which
        // device an event belongs to.
        Intent intent = new Intent(action);
        intent.putExtra("device", mBleDevice);
        context.sendBroadcast(intent);
    }

    /*****
     * 用来收集从ble设备获得的数据
     ****/
    private void broadcastUpdate(final String action, final BluetoothGattCharacteristic characteristic) {
        final Intent intent = new Intent(action);
        // Both branches attach the same hex text and raw bytes; the first also logs an integer
        // read from the value.
        if (ble_address_receiveuuid.equals(characteristic.getUuid())) {
            // 特征的属性标志
            int flag = characteristic.getProperties();
            int format = -1;
            // The lowest bit of the property flags selects a 16-bit reading, otherwise an 8-bit
            // one; either is read starting at byte offset 1.
            if ((flag & 0x01) != 0) {
                format = BluetoothGattCharacteristic.FORMAT_UINT16;
                Log.d(TAG_BLE_CONNECT, "Heart rate format UINT16.");
            } else {
                format = BluetoothGattCharacteristic.FORMAT_UINT8;
                Log.d(TAG_BLE_CONNECT, "Heart rate format UINT8.");
            }
            final int heartRate = characteristic.getIntValue(format, 1);
            // 消息的传输形式采用Intent　+　Extra
            final byte[] data = characteristic.getValue();
            if (data != null && data.length > 0) {
                // Each byte becomes two uppercase hex digits and a space, so bytes 0x0A and -1
                // give "0A FF ".
                final StringBuilder stringBuilder = new StringBuilder(data.length);
                for (byte byteChar : data)
                    stringBuilder.append(String.format("%02X ", byteChar));
                Log.e(TAG_BLE_CONNECT, stringBuilder.toString());
                intent.putExtra("com.daldetia.housecar_lock.EXTRA_DATA", stringBuilder.toString());
                intent.putExtra("com.daldetia.housecar_lock.EXTRA_BYTES", data);
            }
            Log.d(TAG_BLE_CONNECT, String.format("Received heart rate: %d", heartRate));
        } else {
            final byte[] data = characteristic.getValue();
            if (data != null && data.length > 0) {
                final StringBuilder stringBuilder = new StringBuilder(data.length);
                for (byte byteChar : data)
                    stringBuilder.append(String.format("%02X ", byteChar));
                intent.putExtra("com.daldetia.housecar_lock.EXTRA_DATA", stringBuilder.toString());
                intent.putExtra("com.daldetia.housecar_lock.EXTRA_BYTES", data);
            }
        }
        // Added last so that both branches carry the device, whether or not the value had data.
        intent.putExtra("device", mBleDevice);
        context.sendBroadcast(intent);
    }

    /**
     * @param command 上位机向设备下达的命令
     * @descript 代表硬件协议，有本身产品的底层协议控制
     */
    public void sendCharacteristicCMD(String command) {
        // With no select characteristic set, the command is silently dropped.
        if (mSelectCharacteristic != null) {
            // The conversion happens now, but the write waits 100 ms on a new Handler for the
            // calling thread's Looper. The value is set inside the delayed task, so queued sends
            // each write their own bytes, in posting order.
            final byte[] data = StringUtils.hexStringToByteArray(command);
            Log.d(GoMainActivity.class.getSimpleName(), "Send ble data - " + command);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mSelectCharacteristic.setValue(data);
                    writeCharacteristic(mSelectCharacteristic);
                }
            }, 100);
        }
    }

    /**
     * @param command 上位机向设备下达的命令
     * @descript 代表硬件协议，有本身产品的底层协议控制
     */
    public void sendCharacteristicCMD(final byte[] command) {
        // Same 100 ms delayed write as the String overload, but the array is used as given, so
        // changes made to it before the task runs are what gets sent.
        if (mSelectCharacteristic != null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mSelectCharacteristic.setValue(command);
                    writeCharacteristic(mSelectCharacteristic);
                }
            }, 100);
        }
    }
}
