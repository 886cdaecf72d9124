/*
 * Checks that VersionUtil reads the version code and name of the given context's package, and
 * falls back to 0 and an empty string when that package is not installed.
 */
package com.daldetia.housecar_lock.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.ContextWrapper;

import com.daldetia.housecar_lock.AppTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class VersionUtilTest extends AppTestBase {

    @Test
    public void versionComesFromTheManifestOrFallsBack() {
        Context app = RuntimeEnvironment.getApplication();
        VersionUtil util = new VersionUtil(app, null, null);
        // 1 and "1.0" are the test application's own version code and name.
        assertEquals(1, util.getVersionCode(app));
        assertEquals("1.0", util.getVersionName(app));

        // Only the package name is changed, so the lookup asks the package manager about a package
        // it does not know.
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
