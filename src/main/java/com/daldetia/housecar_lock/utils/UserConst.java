/*
 * Holds three shared string constants: user, device and qnconfig.
 */
package com.daldetia.housecar_lock.utils;

public class UserConst {
    public  final static String USER = "user";
    public  final static String DEVICE = "device";
    public  final static String CONFIG = "qnconfig";
}
