package com.daldetia.housecar_lock.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageInfo;

import com.daldetia.housecar_lock.AppTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class VersionUtilTest extends AppTestBase {

    @Test
    public void versionComesFromThePackageInfoOrFallsBack() {
        Context app = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.versionCode = 7;
        info.versionName = "1.2.3";
        VersionUtil util = new VersionUtil(app, null, null);
        assertEquals(7, util.getVersionCode(app));
        assertEquals("1.2.3", util.getVersionName(app));

        Context unknown = new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.example.not_installed";
            }
        };
        assertEquals(0, util.getVersionCode(unknown));
        assertEquals("", util.getVersionName(unknown));
    }
}
