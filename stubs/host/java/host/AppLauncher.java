// The host's part, a stand-in for the phone: under Robolectric it serves what Android would give the app
// (Bluetooth LE present and on, the bound BluetoothLeService), opens the launcher screen with a paired and
// chosen stand-in lock in range, prints what it shows and writes target/screenshot.png. Run: see README.md.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daldetia.housecar_lock.ble.BluetoothLeService;
import com.daldetia.housecar_lock.constants.UtilConstants;
import com.daldetia.housecar_lock.db.DatabaseHelper;
import com.daldetia.housecar_lock.model.model_device;
import com.daldetia.housecar_lock.views.main.GoMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

import standin.StandInLock;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
public class AppLauncher {

    /** Bluetooth LE present and on, and bindService answered with the app's own BluetoothLeService. */
    public static void serveHost() {
        Application app = RuntimeEnvironment.getApplication();
        // Bluetooth LE is reported present and the adapter on without any request, whereas on a
        // phone both depend on the hardware and on the user.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter()).setEnabled(true);
        BluetoothLeService service = Robolectric.setupService(BluetoothLeService.class);
        // The binder comes once from onBind(null), whereas Android calls onBind with the Intent
        // passed to bindService; a service that reads that Intent sees null here.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, BluetoothLeService.class), service.onBind(null));
    }

    /** Lets the main looper and background tasks (the service's AsyncTask) run for a while. */
    public static void settle(long millis) {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try { Thread.sleep(5); } catch (InterruptedException e) { return; }
        }
    }

    @Test
    public void start() throws Exception {
        serveHost();
        Application app = RuntimeEnvironment.getApplication();
        model_device paired = new model_device();
        paired.setMarkname("KOHREE-A");
        paired.setAdvname("KOHREE-A");
        paired.setMacaddress("aabbccddee01");
        paired.setPass("1234");
        paired.setStatus(0);
        UtilConstants.dbHelper = new DatabaseHelper(app);
        UtilConstants.dbHelper.getDeviceDao().create(paired);
        app.getSharedPreferences("KOHREE", Context.MODE_PRIVATE).edit().putString("lastmacaddress", "aabbccddee01").commit();
        new StandInLock("KOHREE-A", "AA:BB:CC:DD:EE:01", "1234").comeInRange();
        Activity activity = Robolectric.buildActivity(GoMainActivity.class).setup().get();
        settle(3000);
        View root = activity.getWindow().getDecorView();
        print(root);
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        try (OutputStream out = new FileOutputStream("target/screenshot.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/screenshot.png");
    }

    private static void print(View v) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            String text = t.getText().length() > 0 ? t.getText().toString() : t.getHint() != null ? "(" + t.getHint() + ")" : null;
            if (text != null) System.out.println(v.getClass().getSimpleName() + ": " + text);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
        }
    }
}
