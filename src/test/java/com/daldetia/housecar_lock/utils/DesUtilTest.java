/*
 * Checks DesUtil's packet helpers. DecryptMode3 applied twice gives its input back. A 20-byte
 * frame from getSendData reads back through decryptResp only with the key it was built with. A key
 * packet built byte by byte as the lock builds it gives the key back through DecryptMode3 and then
 * DecryptMode2.
 */
package com.daldetia.housecar_lock.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

import java.util.Arrays;

public class DesUtilTest {
    /**
     * A 16-byte key from 32 hex digits, shared by all three tests; the checks need only its length
     * and that it differs from wrongKey.
     */
    static final byte[] KEY = SimpleCrypto.toByte("0F1E2D3C4B5A69788796A5B4C3D2E1F0");

    @Test
    public void headCodingIsItsOwnInverseAndReadsAsTheCallersTest() {
        // 0x53, 0xD1 is the same head the last test puts on the lock's key packet.
        byte[] wire = DesUtil.DecryptMode3(new byte[]{0x53, (byte) 0xD1});
        assertArrayEquals(new byte[]{0x0A, (byte) 0x88}, wire);
        // Applying DecryptMode3 again restores the head. On wire[1] = 0x88 the callers' check
        // holds: 0x88 ^ 0xA6 = 0x2E, and ~0x2E as an int is -47, the same int as (byte) 0xD1
        // widened.
        assertArrayEquals(new byte[]{0x53, (byte) 0xD1}, DesUtil.DecryptMode3(wire));
        // the callers' test on the second byte of a packet
        assertEquals((byte) 0xD1, ~(wire[1] ^ (byte) 0xA6));
    }

    @Test
    public void sendDataDecryptsBackToHeadAndDataWithTheSameKeyOnly() throws Exception {
        String data = "00ABCDEF0123456789ABCDEF01234567";
        byte[] packet = DesUtil.getSendData((byte) 0x53, (byte) 0xD5, SimpleCrypto.toByte(data), KEY);
        // 20 bytes: two head bytes, the 16 data bytes and the two-byte sum checked below.
        assertEquals(20, packet.length);
        // decryptResp gives the head and data as upper-case hex, so two head bytes and 16 data
        // bytes make 36 digits.
        assertEquals("53D5" + data, DesUtil.decryptResp(KEY, packet));
        // bytes 18..19 carry the sum of bytes 0..17, high byte first
        byte[] plain = DesUtil.DecryptMode3(packet);
        int sum = 0;
        // Masking with 0xFF counts a byte such as 0xD5 as 213, not -43.
        for (int i = 0; i < 18; i++) sum += plain[i] & 0xFF;
        assertEquals(sum, ((plain[18] & 0xFF) << 8) | (plain[19] & 0xFF));
        // the handshake carries the key under itself
        assertEquals("4DA2" + SimpleCrypto.toHex(KEY), DesUtil.decryptResp(KEY, DesUtil.getHandDate(KEY)));

        byte[] wrongKey = SimpleCrypto.toByte("000102030405060708090A0B0C0D0E0F");
        // Only the first three bytes are compared, so the check does not depend on what the wrong
        // key happens to produce.
        assertFalse(DesUtil.decryptResp(wrongKey, packet).startsWith("53D500"));
        // A null key or a 5-byte key gives an empty string instead of an exception.
        assertEquals("", DesUtil.decryptResp(null, packet));
        assertEquals("", DesUtil.decryptResp(new byte[5], packet));
    }

    @Test
    public void keyPacketBuiltAsTheLockDoesGivesTheKeyBack() throws Exception {
        byte[] plain = new byte[20];
        plain[0] = 0x53;
        plain[1] = (byte) 0xD1;
        System.arraycopy(SimpleCrypto.encrypt(DesUtil.KEY_PACKET_KEY, KEY), 0, plain, 2, 16);
        int sum = 0;
        for (int i = 0; i < 18; i++) sum += plain[i] & 0xFF;
        // Big-endian sum: a sum of 0x0A3F gives 0x0A then 0x3F; 18 bytes of at most 255 sum to at
        // most 4590, so two bytes always hold it.
        plain[18] = (byte) (sum >> 8);
        plain[19] = (byte) sum;
        byte[] wire = DesUtil.DecryptMode3(plain);

        // Drops the two head bytes and keeps the 16 encrypted key bytes together with the two sum
        // bytes.
        byte[] keyBytes = Arrays.copyOfRange(wire, 2, 20);
        assertArrayEquals(KEY, DesUtil.DecryptMode2(DesUtil.DecryptMode3(keyBytes)));
    }
}
