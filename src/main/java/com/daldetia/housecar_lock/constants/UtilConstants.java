package com.daldetia.housecar_lock.constants;

import android.app.Activity;

import com.daldetia.housecar_lock.ble.BluethGattClass;
import com.daldetia.housecar_lock.db.DatabaseHelper;
import com.daldetia.housecar_lock.model.model_device;
import com.daldetia.housecar_lock.utils.SharedPreferencesUtil;

/** App-wide state shared by the screens: settings, the chosen lock and its GATT connection. */
public class UtilConstants {
    public static SharedPreferencesUtil su;
    public static DatabaseHelper dbHelper;
    public static BluethGattClass mBleGattClass;
    public static model_device lastdevice;
    public static String lastmacaddress = "";
    public static String _ignoreBuild;
    public static Activity _homeActivity;
    public static boolean isInPairHome = false;
    public static boolean isInDebug = false;
    public static boolean op_needpass = false;
    public static boolean op_needbeep = true;
    public static boolean op_needvibr = true;
    public static int msgvolume = 10;
}
