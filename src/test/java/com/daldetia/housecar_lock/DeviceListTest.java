/*
 * Tests the saved-lock list screen: which lock is current, choosing another by tapping it,
 * renaming and deleting through the long-press menu, and reloading after pairing. The current lock
 * is kept in three places that must stay in step: UtilConstants.lastdevice,
 * UtilConstants.lastmacaddress and the "lastmacaddress" preference, and tests assert them
 * together. Rows are read by position from the RecyclerView. A row's check mark is recognised by
 * the drawable resource it was created from.
 */
package com.daldetia.housecar_lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldetia.housecar_lock.constants.UtilConstants;
import com.daldetia.housecar_lock.views.main.GoDeivceListActivity;
import com.daldetia.housecar_lock.views.main.GoMainActivity;
import com.daldetia.housecar_lock.views.main.GoPairActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class DeviceListTest extends AppTestBase {

    /** Main screen first (it loads the chosen lock and the GATT holder), then the list, as Setup opens it. */
    private static GoDeivceListActivity open() {
        Robolectric.buildActivity(GoMainActivity.class).setup();
        GoDeivceListActivity list = Robolectric.buildActivity(GoDeivceListActivity.class).setup().get();
        // Lets queued work run so the list's rows exist before they are read.
        settle(300);
        return list;
    }

    private static View row(Activity a, int i) {
        return ((RecyclerView) a.findViewById(R.id.list_data)).getChildAt(i);
    }

    private static String name(Activity a, int i) {
        return ((TextView) row(a, i).findViewById(R.id.txt_markname)).getText().toString();
    }

    private static boolean checked(Activity a, int i) {
        ImageView img = row(a, i).findViewById(R.id.img_status);
        // A row counts as checked only when its status image came from R.mipmap.choose_on.
        return shadowOf(img.getDrawable()).getCreatedFromResId() == R.mipmap.choose_on;
    }

    private static String saved() {
        // Null when the key was never written; "" after the last lock is deleted.
        return RuntimeEnvironment.getApplication().getSharedPreferences("KOHREE", 0).getString("lastmacaddress", null);
    }

    private static void menu(Activity a, int i, String item) {
        // The long press opens a menu dialog, and the item is found by its text in that dialog's
        // decor view.
        row(a, i).performLongClick();
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), item).performClick();
        settle(100);
    }

    private static void sure() {
        // Confirms whichever dialog is newest through its "Sure" button.
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Sure").performClick();
        settle(300);
    }

    @Test
    public void firstLockBecomesCurrentAndTapChoosesAnother() throws Exception {
        saveLock("Front", "AA:01", "1234");
        saveLock("Back", "AA:02", "5678");
        GoDeivceListActivity list = open();
        // With no preference set, the first saved lock becomes current both in memory and in the
        // preferences.
        assertEquals("AA:01", UtilConstants.lastmacaddress);
        assertEquals("AA:01", saved());
        assertEquals("Front", name(list, 0));
        assertEquals("Back", name(list, 1));
        assertTrue(checked(list, 0));
        assertFalse(checked(list, 1));

        // A tap makes that row's lock current in all three places and closes the list.
        row(list, 1).performClick();
        assertEquals("AA:02", UtilConstants.lastdevice.getMacaddress());
        assertEquals("AA:02", UtilConstants.lastmacaddress);
        assertEquals("AA:02", saved());
        assertTrue(list.isFinishing());
    }

    @Test
    public void markNameRefusesEmptyAndRenames() throws Exception {
        saveLock("Front", "AA:01", "1234");
        GoDeivceListActivity list = open();
        menu(list, 0, "Mark Name");
        // Confirming an untouched name field shows the empty-name message instead of renaming.
        sure();
        assertTrue(latestDialogText().contains("Mark name can not be empty"));

        menu(list, 0, "Mark Name");
        ((EditText) withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "")).setText("Garage");
        sure();
        assertEquals("Garage", name(list, 0));
        assertEquals("Garage", UtilConstants.dbHelper.getDeviceDao().queryForAll().get(0).getMarkname());
    }

    @Test
    public void deleteMovesCurrentToNeighbourThenToNone() throws Exception {
        saveLock("Front", "AA:01", "1234");
        saveLock("Back", "AA:02", "5678");
        // Back is made current before the list opens, so deleting it checks that the current lock
        // moves to the remaining one.
        RuntimeEnvironment.getApplication().getSharedPreferences("KOHREE", 0).edit().putString("lastmacaddress", "AA:02").commit();
        GoDeivceListActivity list = open();
        assertTrue(checked(list, 1));
        menu(list, 1, "Delete");
        assertTrue(latestDialogText().contains("Are you sure to remove - Back?"));
        sure();
        assertEquals("AA:01", UtilConstants.lastdevice.getMacaddress());
        assertEquals("AA:01", saved());
        assertEquals(1, UtilConstants.dbHelper.getDeviceDao().queryForAll().size());
        assertTrue(checked(list, 0));

        // Deleting the only lock leaves no current lock: lastdevice is null, the address is "" in
        // memory and in the preferences, and no rows remain.
        menu(list, 0, "Delete");
        sure();
        assertNull(UtilConstants.lastdevice);
        assertEquals("", UtilConstants.lastmacaddress);
        assertEquals("", saved());
        assertEquals(0, UtilConstants.dbHelper.getDeviceDao().queryForAll().size());
        assertEquals(0, ((RecyclerView) list.findViewById(R.id.list_data)).getChildCount());
    }

    @Test
    public void addOpensPairingAndA191ResultReloads() throws Exception {
        saveLock("Front", "AA:01", "1234");
        GoDeivceListActivity list = open();
        list.findViewById(R.id.btn_add).performClick();
        // The add button starts pairing for a result and sets isInPairHome.
        Intent pair = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(GoPairActivity.class.getName(), pair.getComponent().getClassName());
        assertTrue(UtilConstants.isInPairHome);

        // A lock saved during pairing only appears after result code 191; RESULT_CANCELED leaves
        // one row.
        saveLock("Back", "AA:02", "5678");
        shadowOf(list).receiveResult(pair, Activity.RESULT_CANCELED, null);
        settle(300);
        assertEquals(1, ((RecyclerView) list.findViewById(R.id.list_data)).getChildCount());
        shadowOf(list).receiveResult(pair, 191, null);
        settle(300);
        assertEquals("Back", name(list, 1));
    }
}
