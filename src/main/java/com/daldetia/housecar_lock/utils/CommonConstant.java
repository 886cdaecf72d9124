/*
 * Groups shared codes as nested interfaces, each field being implicitly public, static and final.
 * Numbers repeat across groups, e.g. ORDER is 1 in MessageType but -1 in RedpacketType and
 * IntegralType, so a code only means something together with its group.
 */
package com.daldetia.housecar_lock.utils;

/**
 * 程序通用常量
 */
public interface CommonConstant {
    interface ROOM {
        public static final String Roomname = "微投房间";
        public static final String Rule = "投注规则,html文本格式";
        public static final Integer Minscoreup = 100;
        /**
         * Set from Minscoreup, so both floors are 100 and change together.
         */
        public static final Integer Minscoredown = Minscoreup;
        public static final Integer Baseonlinenums = 30;
    }

    interface DELETE {
        /**
         * These are boxed Integers, so compare them with equals; the mapping runs opposite to
         * STATUS, where Enable is 0 and Disable is 1.
         */
        Integer Disable_Value = 0;
        Integer Enable_Value = 1;
    }

    interface STATUS {
        //启用
        public int Enable = 0;
        //禁用
        public int Disable = 1;
        //禁言
        public int Gag = 2;
    }

    /**
     * Codes run 1 to 11 with no 0.
     */
    interface GuessType {
        public int pk10 = 1;
        public int xyft = 2;
        public int cqssc = 3;
        public int sp_pk10 = 4;
        public int sp_xyft = 5;
        public int sp_cqssc = 6;
        public int liuhe = 7;
        public int jk_pk10 = 8;
        public int jk_xyft = 9;
        public int jk_cqssc = 10;
        public int jk_liuhe = 11;
    }

    // 登录方式
    interface Login_type {
        /**
         * Codes are Strings, not ints, so they must be compared as text, e.g. "1" and not 1.
         */
        public static final String SMSCODE = "0";
        public static final String PASSWORD = "1";
        public static final String WECHAT = "2";
        public static final String QQ = "3";
    }

    interface MessageType {
        // 0系统 1订单 2运动 3任务 4圈子
        int SYSTEM = 0;
        int ORDER = 1;
        int EXCERISE = 2;
        int TASK = 3;
        int CIRCLE = 4;
        int REDPACKET = 5;
        int INTEGRAL = 6;
    }

    interface RedpacketType {
        // 0系统 1:首次登录 2:久未登录回馈 3:连续运动 4:邀请好友 5:积分兑换红包 6:达成目标红包 7:悬赏 -1:订单
        int SYSTEM = 0;
        int FIRSTLOGIN = 1;
        int COMEBACK = 2;
        int CONTINUSRUN = 3;
        int INVITATION = 4;
        int INTEGRATIONEXCHANGE = 5;
        int TARGETRUN = 6;
        int SHANGJIN = 7;
        int ORDER = -1;
    }

    interface IntegralType {
        int SYSTEM = 0;// 系统奖励
        int WEIGHT_SHARE = 1;// 减重分享
        int RUN_SHARE = 2;// 跑步分享
        int EXCERISE = 3;// 运动
        int TASK = 4;// 任务奖励
        int QIANDAO = 5;// 签到奖励
        int WEEKPK_WIN = 6;// PK赛获胜
        int FRIEND = 7;// 添加好友
        int ORDER = -1;// 订单消费
        int WEEKPK_ATTEND = -2;// 参与PK赛消费
        int EXCHANGE = -3;// 积分兑换
    }

    interface RespondType {
        int APP = 0;// 一般答疑
        int RETRIVE_ACCOUNT = 1;// 找回账户
        int RETRIVE_PASSWORD = 2;// 找回密码
        int EXCERISE = 3;// 运动问题
        int TASK = 4;// 任务问题
        int BAIDU = 5;// 百度相关问题
        int COIN = 6;// 金币问题
        int OTHER = 7;// 其他原因
    }

    /**
     * Codes run 0 to 2; only the codes are kept here, no conversion factors.
     */
    interface WeightUnit {
        int KG = 0;
        int G = 1;
        int LB = 2;
    }
}
