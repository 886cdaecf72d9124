/*
 * Tests the encrypt/decrypt tool on the main screen: the key goes in txt_encrydata, the plain hex
 * in txt_encrybefore and the result in txt_encryafter. click() presses a button and returns the
 * output field, so the decrypt buttons are checked by reading txt_encrybefore back.
 */
package com.daldetia.housecar_lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.daldetia.housecar_lock.views.main.GoMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class PacketToolTest extends AppTestBase {

    /**
     * Each constant is 16 bytes written as 32 hex digits.
     */
    private static final String KEY = "00112233445566778899aabbccddeeff";
    private static final String DATA = "0123456789abcdef1032547698badcfe";

    private GoMainActivity main;

    private TextView field(int id) {
        return main.findViewById(id);
    }

    private String click(int id) {
        main.findViewById(id).performClick();
        return field(R.id.txt_encryafter).getText().toString();
    }

    @Test
    public void encryptAllAndEncryptRoundTripWithTheSameKey() {
        main = Robolectric.buildActivity(GoMainActivity.class).setup().get();
        field(R.id.txt_encrydata).setText(KEY);
        field(R.id.txt_encrybefore).setText("4DA5" + DATA);
        // "4DA5" plus DATA is 36 hex digits (18 bytes); encrypt-all gives 40 uppercase hex digits
        // (20 bytes), and decrypt-all restores the input in uppercase.
        String packet = click(R.id.btn_allencry);
        assertTrue(packet, packet.matches("[0-9A-F]{40}"));
        field(R.id.txt_encrybefore).setText("");
        click(R.id.btn_alldescry);
        assertEquals(("4DA5" + DATA).toUpperCase(), field(R.id.txt_encrybefore).getText().toString());

        field(R.id.txt_encrybefore).setText(DATA);
        // Plain encrypt of the 16-byte DATA gives 32 hex digits that differ from the input;
        // decrypt returns the input in uppercase.
        String sealed = click(R.id.btn_encry);
        assertTrue(sealed, sealed.matches("[0-9A-F]{32}"));
        assertNotEquals(DATA.toUpperCase(), sealed);
        field(R.id.txt_encrybefore).setText("");
        click(R.id.btn_descry);
        assertEquals(DATA.toUpperCase(), field(R.id.txt_encrybefore).getText().toString());
    }

    @Test
    public void emptyKeyOrTextShowsItsMessage() {
        main = Robolectric.buildActivity(GoMainActivity.class).setup().get();
        field(R.id.txt_encrybefore).setText(DATA);
        // Each empty field raises its own toast, checked in turn: missing key, empty input, then
        // empty output. The output was never filled and stays "".
        click(R.id.btn_encry);
        assertEquals("加密密钥不能为空", ShadowToast.getTextOfLatestToast());
        field(R.id.txt_encrydata).setText(KEY);
        field(R.id.txt_encrybefore).setText("");
        click(R.id.btn_allencry);
        assertEquals("加密前文本不能为空", ShadowToast.getTextOfLatestToast());
        click(R.id.btn_alldescry);
        assertEquals("加密后文本不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals("", field(R.id.txt_encryafter).getText().toString());
        // "4DA5" alone is only 2 bytes, and encrypt-all answers with the length toast.
        field(R.id.txt_encrybefore).setText("4DA5");
        click(R.id.btn_allencry);
        assertEquals("处理异常，请检查数据长度够不够20个字节", ShadowToast.getTextOfLatestToast());
    }
}
