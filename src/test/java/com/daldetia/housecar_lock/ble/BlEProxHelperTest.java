/*
 * Fixes ble_buildpass's layout: each character of the old code and then the new code becomes one
 * byte, followed by zeros up to 16 bytes; "0a1F" gives 00 0a 01 0f.
 */
package com.daldetia.housecar_lock.ble;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BlEProxHelperTest {

    @Test
    public void passDataIsOneByteADigitOfBothPartsThenZeros() {
        assertEquals("01020304000000000000000000000000", BlEProxHelper.ble_buildpass("1234", "0000"));
        assertEquals("09080706050403020000000000000000", BlEProxHelper.ble_buildpass("9876", "5432"));
        assertEquals("01020304000a010f0000000000000000", BlEProxHelper.ble_buildpass("1234", "0a1F"));
    }
}
