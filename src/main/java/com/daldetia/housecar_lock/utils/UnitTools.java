/*
 * Converts kilograms to whole pounds, or to a stone or stone:pound text, using scaled integer
 * arithmetic, and formats floats to one decimal place, with rounding done by
 * ToolUtil.changeOnePoint.
 */
package com.daldetia.housecar_lock.utils;

public class UnitTools {

    /**
     * 千克转磅
     *
     * @param kgValue 参数当前的千克
     * @param number  保留的精度
     * @return 返回千克对应的磅
     */
    public static float kgToLb(float kgValue, int number) {
        // For 1 kg: (1102300 + 5000) / 10000 = 110, then (220 + 50) / 100 = 2 whole pounds.
        int lbCurrentOne = ((int) (kgValue * 100 * 11023) + 5000) / 10000;
        lbCurrentOne = (lbCurrentOne * 2 + 50) / 100;

        return ToolUtil.changeOnePoint(lbCurrentOne, number);
    }

    /**
     * 格式化值保留一位小数
     */
    public static float formatToOneDecimalValue(float value) {
        value = ToolUtil.changeOnePoint(value, 1);
        // A negative zero passes this test, so assigning 0 makes it print as 0.0, not -0.0.
        if (value == 0) {
            value = 0;
        }
        return value;
    }

    /**
     * 格式化值保留一位小数
     */
    public static String formatToOneDecimalString(float value) {
        String valueText = String.valueOf(formatToOneDecimalValue(value));
        int subIndex = valueText.lastIndexOf(".");

        // Keeps one digit after the point; text without a point gets ".0".
        if (subIndex > 0) {
            valueText = valueText.substring(0, (subIndex + 2));
        } else {
            valueText += ".0";
        }
        return valueText;
    }

    /**
     * 千克换算成 英石:磅
     */
    public static String kgToSt(float kgValue){
        // 先转换磅
        int weightLb = ((int) (kgValue * 100 * 11023) + 5000) / 10000;
        // The stone count is weightLb / 14 and the pound remainder weightLb % 14; a zero remainder
        // gives the stones alone.
        weightLb = (weightLb * 2 + 50) / 100;

        // 再转换成英石
        return ToolUtil.changeOnePoint(weightLb % 14, 1) == 0 ? "" + weightLb / 14 : weightLb / 14 + ":" + ToolUtil.changeOnePoint(weightLb % 14, 1);
    }
}
