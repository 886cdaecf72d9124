/*
 * Checks that SimpleCrypto encrypts and decrypts one 16-byte block with a 16-byte key to a known
 * AES-128 result, and checks the case and width of the hex helpers.
 */
package com.daldetia.housecar_lock.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SimpleCryptoTest {

    @Test
    public void aes128OnSixteenBytesRoundTrips() throws Exception {
        // FIPS-197 AES-128 example
        byte[] key = SimpleCrypto.toByte("000102030405060708090a0b0c0d0e0f");
        byte[] clear = SimpleCrypto.toByte("00112233445566778899AABBCCDDEEFF");
        byte[] enc = SimpleCrypto.encrypt(key, clear);
        // Exactly 32 hex digits, so encrypting one full block adds no padding block.
        assertEquals("69C4E0D86A7B0430D8CDB78070B4C55A", SimpleCrypto.toHex(enc));
        assertArrayEquals(clear, SimpleCrypto.decrypt(key, enc));
    }

    @Test
    public void hexIsUpperCaseTwoDigitsAByteAndReadsEitherCase() {
        // Each byte becomes two digits: 0x0A keeps its leading zero, and 0xFF and 0x80 read as
        // unsigned.
        assertEquals("0AFF007F80", SimpleCrypto.toHex(new byte[]{0x0A, (byte) 0xFF, 0x00, 0x7F, (byte) 0x80}));
        assertArrayEquals(new byte[]{(byte) 0xAB, (byte) 0xCD, 0x01}, SimpleCrypto.toByte("abCD01"));
    }
}
