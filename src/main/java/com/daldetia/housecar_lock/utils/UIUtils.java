package com.daldetia.housecar_lock.utils;

import android.content.Context;

/** Screen unit conversions. */
public class UIUtils {
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
