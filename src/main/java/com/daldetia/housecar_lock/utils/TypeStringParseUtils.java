/*
 * Turns integer type codes into Chinese display labels for three separate code sets: points
 * sources, red packet types and feedback categories. Each method switches on the code and returns
 * the empty string for any value it does not list.
 */
package com.daldetia.housecar_lock.utils;

public class TypeStringParseUtils {
    /**
     * 积分来源解析
     * @param unionType 来源类型
     * @return 类型描述
     */
    public static String parseIntegralType(int unionType) {
        // Covers -3 through 7 without gaps. Codes -1 and 0 carry the same text as in
        // parseRedpacketType.
        String typeString = "";
        switch (unionType){
            case -3:
                typeString = "积分兑换";
                break;
            case -2:
                typeString = "周PK榜参与";
                break;
            case -1:
                typeString = "订单消费";
                break;
            case 0:
                typeString = "系统赠送";
                break;
            case 1:
                typeString = "称重分享";
                break;
            case 2:
                typeString = "运动分享";
                break;
            case 3:
                typeString = "活动";
                break;
            case 4:
                typeString = "任务";
                break;
            case 5:
                typeString = "签到";
                break;
            case 6:
                typeString = "周PK榜奖励";
                break;
            case 7:
                typeString = "好友提成";
                break;
        }
        return typeString;
    }
    /**
     * 红包类型解析，-1订单消费，0系统赠送，1首次登录，2 回归勉励金，3连续运动一周，4 邀请好友，5 积分兑换，6 运动达标，7 天天赚赏金
     *
     * @param type 红包类型
     * @return 类型描述
     */
    public static String parseRedpacketType(int type) {
        // Covers -1 through 7, as the Javadoc lists. The points-exchange label is code 5 here but
        // -3 in parseIntegralType, so codes from the two sets are not interchangeable.
        String typeString = "";
        switch (type) {
            case -1:
                typeString = "订单消费";
                break;
            case 0:
                typeString = "系统赠送";
                break;
            case 1:
                typeString = "首次登录";
                break;
            case 2:
                typeString = "回归勉励金";
                break;
            case 3:
                typeString = "连续运动一周";
                break;
            case 4:
                typeString = "邀请好友";
                break;
            case 5:
                typeString = "积分兑换";
                break;
            case 6:
                typeString = "运动达标";
                break;
            case 7:
                typeString = "天天赚赏金";
                break;
        }
        return typeString;
    }

    /**
     * 反馈类型解析，0（App使用问题） 1（账号找回） 2（密码找回） 3（活动问题） 4（任务问题） 5（摆渡脉问题） 6（摆渡币兑换问题） 7（其他问题）
     *
     * @param type 反馈类型
     * @return 类型描述
     */
    public static String parseRespondType(int type) {
        // Covers 0 through 7; negative codes and codes above 7 give the empty string.
        String typeString = "";
        switch (type) {
            case 0:
                typeString = "App使用问题";
                break;
            case 1:
                typeString = "账号找回";
                break;
            case 2:
                typeString = "密码找回";
                break;
            case 3:
                typeString = "活动问题";
                break;
            case 4:
                typeString = "任务问题";
                break;
            case 5:
                typeString = "摆渡脉问题";
                break;
            case 6:
                typeString = "摆渡币兑换问题";
                break;
            case 7:
                typeString = "其他问题";
                break;
        }
        return typeString;
    }
}
