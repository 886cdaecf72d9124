/*
 * Checks that each of TypeStringParseUtils' three label parsers maps a known code, negative ones
 * included, to its fixed label. A code it does not know gives an empty string rather than null.
 */
package com.daldetia.housecar_lock.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TypeStringParseUtilsTest {

    @Test
    public void labelsForKnownCodesAndEmptyForOthers() {
        assertEquals("积分兑换", TypeStringParseUtils.parseIntegralType(-3));
        assertEquals("签到", TypeStringParseUtils.parseIntegralType(5));
        assertEquals("", TypeStringParseUtils.parseIntegralType(8));
        assertEquals("订单消费", TypeStringParseUtils.parseRedpacketType(-1));
        assertEquals("天天赚赏金", TypeStringParseUtils.parseRedpacketType(7));
        // -1 is a known code here while -2 is not, so negative codes are matched one by one.
        assertEquals("", TypeStringParseUtils.parseRedpacketType(-2));
        assertEquals("App使用问题", TypeStringParseUtils.parseRespondType(0));
        assertEquals("其他问题", TypeStringParseUtils.parseRespondType(7));
        assertEquals("", TypeStringParseUtils.parseRespondType(-1));
    }
}
