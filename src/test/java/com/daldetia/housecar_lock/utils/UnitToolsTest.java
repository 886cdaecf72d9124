/*
 * Checks UnitTools' pound and stone conversions and its one-decimal text.
 */
package com.daldetia.housecar_lock.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UnitToolsTest {

    @Test
    public void kilogramsBecomeWholePoundsRoundedHalfUp() {
        // 10 kg is 22.05 lb, giving 22; 4.8 kg is 10.58 lb, giving 11; 1 kg is 2.20 lb, giving 2.
        assertEquals(22f, UnitTools.kgToLb(10f, 1), 0f);  // 22.05 lb
        assertEquals(11f, UnitTools.kgToLb(4.8f, 1), 0f); // 10.58 lb
        assertEquals(2f, UnitTools.kgToLb(1f, 1), 0f);    // 2.20 lb
    }

    @Test
    public void oneDecimalTextRoundsHalfUpAndNeverShowsMinusZero() {
        assertEquals("2.3", UnitTools.formatToOneDecimalString(2.25f));
        assertEquals("3.0", UnitTools.formatToOneDecimalString(3f));
        // -0.04 rounds to minus zero, but the text must read "0.0".
        assertEquals("0.0", UnitTools.formatToOneDecimalString(-0.04f));
    }

    @Test
    public void kilogramsBecomeStoneAndPoundsOrWholeStone() {
        // 10 kg is 22 lb, which is 1 stone of 14 lb plus 8 lb, giving "1:8.0". 19 kg is 42 lb,
        // exactly 3 stone, so no pounds part is shown.
        assertEquals("1:8.0", UnitTools.kgToSt(10f)); // 22 lb
        assertEquals("3", UnitTools.kgToSt(19f));     // 42 lb
    }
}
