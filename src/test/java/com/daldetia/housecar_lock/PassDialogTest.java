/*
 * Shows a PassDialog over GoPassActivity and records its callbacks in calls, so each test can see
 * whether sure(pass) or close() ran and with which code. boxes() renders the four digit boxes in
 * order as "[d]" to follow what has been typed.
 */
package com.daldetia.housecar_lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.daldetia.housecar_lock.events.CustomDialogEvent_pass;
import com.daldetia.housecar_lock.views.main.GoPassActivity;
import com.daldetia.housecar_lock.views.main.PassDialog;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PassDialogTest extends AppTestBase {

    /**
     * Filled only by the callbacks; empty means neither callback ran.
     */
    private final StringBuilder calls = new StringBuilder();

    private PassDialog show() {
        GoPassActivity owner = Robolectric.buildActivity(GoPassActivity.class).setup().get();
        PassDialog d = new PassDialog(owner, R.style.MyDialogStyle2, new CustomDialogEvent_pass() {
            public void sure(String pass) { calls.append("sure:").append(pass); }
            public void close() { calls.append("close"); }
        });
        d.show();
        return d;
    }

    private static String boxes(PassDialog d) {
        StringBuilder b = new StringBuilder();
        for (int id : new int[]{R.id.txt_pass_1, R.id.txt_pass_2, R.id.txt_pass_3, R.id.txt_pass_4}) {
            b.append('[').append(((TextView) d.findViewById(id)).getText()).append(']');
        }
        return b.toString();
    }

    @Test
    public void digitsFillEscapeClearsConfirmNeedsFour() {
        PassDialog d = show();
        // Three digits fill the first three boxes from left to right.
        for (int id : new int[]{R.id.btn_num1, R.id.btn_num2, R.id.btn_num3}) d.findViewById(id).performClick();
        assertEquals("[1][2][3][]", boxes(d));
        // Confirming with only three digits shows the input prompt and calls neither callback.
        d.findViewById(R.id.btn_confirm).performClick();
        assertTrue(latestDialogText().contains("Please input password"));
        assertEquals("", calls.toString());

        // Escape removes only the last digit entered.
        d.findViewById(R.id.btn_escape).performClick();
        assertEquals("[1][2][][]", boxes(d));
        // Once four boxes are full, a further press (5) is ignored, leaving 1290.
        for (int id : new int[]{R.id.btn_num9, R.id.btn_num0, R.id.btn_num5}) d.findViewById(id).performClick();
        assertEquals("[1][2][9][0]", boxes(d));
        // Confirming four digits passes "1290" to sure() and dismisses the dialog.
        d.findViewById(R.id.btn_confirm).performClick();
        assertEquals("sure:1290", calls.toString());
        assertFalse(d.isShowing());
    }

    @Test
    public void titleBarLeftButtonCloses() {
        PassDialog d = show();
        // The "Close" text in the title bar calls close() and dismisses the dialog.
        withText(d.findViewById(R.id.top_title_bar), "Close").performClick();
        assertEquals("close", calls.toString());
        assertFalse(d.isShowing());
    }
}
