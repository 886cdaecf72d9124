package com.daldetia.housecar_lock;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.daldetia.housecar_lock.views.main.GoSetupActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SetupScreenTest extends AppTestBase {

    @Test
    public void deviceCountFollowsPairing() throws Exception {
        saveLock("KOHREE-1", "aabbccddee01", "1234");
        GoSetupActivity setup = Robolectric.buildActivity(GoSetupActivity.class).setup().get();
        TextView count = setup.findViewById(R.id.txt_totaldevices);
        assertEquals("Device detected（1）", count.getText().toString());
        saveLock("KOHREE-2", "aabbccddee02", "1234");
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.daldetia.housecar_lock.RESETCOUNT"));
        settle(100);
        assertEquals("Device detected（2）", count.getText().toString());
    }
}
