/*
 * Checks ToastMaker.show with a plain string and with a string resource id. The toast's view shows
 * the text, and each new call cancels the toast shown before it, so at most one stays up.
 */
package com.daldetia.housecar_lock.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

import com.daldetia.housecar_lock.AppTestBase;
import com.daldetia.housecar_lock.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ToastMakerTest extends AppTestBase {

    @Test
    public void showsTheTextAndReplacesTheToastBefore() {
        Context app = RuntimeEnvironment.getApplication();
        ToastMaker.show(app, "Saved");
        Toast first = ShadowToast.getLatestToast();
        assertEquals("Saved", ((TextView) first.getView()).getText().toString());
        // Right after it is shown, the first toast is still live.
        assertFalse(shadowOf(first).isCancelled());

        ToastMaker.show(app, R.string.app_name);
        assertEquals("HouseCar Lock", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        // Showing the second toast has cancelled the first one.
        assertTrue(shadowOf(first).isCancelled());
    }
}
