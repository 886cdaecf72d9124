// A stand-in for the lock device, played through Robolectric's Bluetooth shadows: it advertises while in range,
// serves service fff0 / characteristic fff1 and answers the app's packets from its own code and state.
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.daldetia.housecar_lock.utils.DesUtil;
import com.daldetia.housecar_lock.utils.SimpleCrypto;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

public class StandInLock {
    private static final String BASE = "-0000-1000-8000-00805f9b34fb";
    private final BluetoothAdapter adapter = ((BluetoothManager) RuntimeEnvironment.getApplication()
            .getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final SecureRandom random = new SecureRandom();
    private final BluetoothDevice device;
    private final byte[] record;
    private String code;
    private boolean locked = true;
    private boolean inRange;
    private Link link;

    public StandInLock(String name, String address, String code) {
        this.code = code;
        device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this::newConnection);
        byte[] n = name.getBytes();
        record = Arrays.copyOf(new byte[]{2, 0x01, 0x06, (byte) (n.length + 1), 0x09}, 5 + n.length);
        System.arraycopy(n, 0, record, 5, n.length);
    }

    public String getCode() {
        return code;
    }

    public boolean isLocked() {
        return locked;
    }

    /** Comes in range: advertises now and every second to every running LE scan. */
    public void comeInRange() {
        inRange = true;
        main.removeCallbacks(advertise);
        advertise.run();
    }

    /** Goes out of range: stops advertising and drops its connection. */
    public void goAway() {
        inRange = false;
        main.removeCallbacks(advertise);
        if (link != null) shadowOf(link.gatt).notifyDisconnection(device.getAddress());
    }

    private final Runnable advertise = new Runnable() {
        @Override
        public void run() {
            for (BluetoothAdapter.LeScanCallback c : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
                // Every advertisement reports a fixed signal strength of -60, where a real radio
                // reports what it measures, so any code that reads it always sees the same value.
                c.onLeScan(device, -60, record);
            }
            main.postDelayed(this, 1000);
        }
    };

    private void newConnection(BluetoothGatt gatt) {
        BluetoothGattService service = new BluetoothGattService(UUID.fromString("0000fff0" + BASE),
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic ch = new BluetoothGattCharacteristic(UUID.fromString("0000fff1" + BASE),
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_READ
                        | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        ch.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902" + BASE),
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(ch);
        ShadowBluetoothGatt s = shadowOf(gatt);
        s.addDiscoverableService(service);
        s.allowCharacteristicNotification(ch);
        s.setGattCallback(new Link(gatt, ch, s.getGattCallback()));
    }

    private byte[] newKey() {
        byte[] k = new byte[16];
        random.nextBytes(k);
        return k;
    }

    /** One connection: passes every event on to the app's callback (later, as the radio does) and hears its writes. */
    private class Link extends BluetoothGattCallback {
        final BluetoothGatt gatt;
        final BluetoothGattCharacteristic ch;
        final BluetoothGattCallback app;
        boolean up, notifying;
        byte[] key1, key2;

        Link(BluetoothGatt gatt, BluetoothGattCharacteristic ch, BluetoothGattCallback app) {
            this.gatt = gatt;
            this.ch = ch;
            this.app = app;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int state) {
            if (state == BluetoothProfile.STATE_CONNECTED) {
                if (!inRange) return; // out of range nothing answers; the app's own timer gives up
                up = true;
                link = this;
            } else {
                up = false;
                if (link == this) link = null;
            }
            main.post(() -> app.onConnectionStateChange(g, status, state));
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            main.post(() -> app.onServicesDiscovered(g, status));
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] v, int status) {
            main.post(() -> app.onCharacteristicRead(g, c, v, status));
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            boolean enable = Arrays.equals(d.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            main.post(() -> app.onDescriptorWrite(g, d, status));
            if (up && enable && !notifying) {
                notifying = true; // the key request goes out once a connection
                key1 = newKey();
                send((byte) 0xD1, key1, DesUtil.KEY_PACKET_KEY, 200);
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            byte[] packet = c.getValue().clone();
            main.post(() -> app.onCharacteristicWrite(g, c, status));
            if (up) {
                try {
                    answer(DesUtil.DecryptMode3(packet));
                } catch (Exception e) {
                    // not a packet of the protocol: no answer
                }
            }
        }

        private void answer(byte[] p) throws Exception {
            if (p.length != 20 || p[0] != 0x4D) return;
            int sum = 0;
            for (int i = 0; i < 18; i++) sum += p[i] & 0xFF;
            int cmd = p[1] & 0xFF;
            byte[] key = cmd == 0xA2 ? key1 : key2;
            if (p[18] != (byte) (sum >> 8) || p[19] != (byte) sum || key == null || cmd < 0xA2 || cmd > 0xA7) return;
            byte[] data = SimpleCrypto.decrypt(key, Arrays.copyOfRange(p, 2, 18));
            if (cmd == 0xA2) {
                if (Arrays.equals(data, key1)) {
                    key2 = newKey();
                    send((byte) 0xD2, key2, DesUtil.KEY_PACKET_KEY, 50);
                }
                return;
            }
            boolean right = digits(data, 0).equals(code);
            if (right && cmd == 0xA4) code = digits(data, 4);
            if (right && cmd == 0xA3) locked = true;
            if (right && cmd == 0xA5) locked = false;
            byte[] reply = new byte[16];
            reply[0] = (byte) (right ? 0 : 1);
            send((byte) (cmd + 0x30), reply, key2, 50);
        }

        private String digits(byte[] data, int from) {
            StringBuilder b = new StringBuilder();
            for (int i = from; i < from + 4; i++) b.append(data[i]);
            return b.toString();
        }

        private void send(byte headL, byte[] data16, byte[] key, long delay) {
            // Replies come after fixed delays of 200 or 50 ms, where real radio timing varies from
            // packet to packet.
            main.postDelayed(() -> {
                if (!up || !notifying) return;
                try {
                    byte[] wire = DesUtil.getSendData((byte) 0x53, headL, data16, key);
                    ch.setValue(wire);
                    app.onCharacteristicChanged(gatt, ch, wire);
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }, delay);
        }
    }
}
