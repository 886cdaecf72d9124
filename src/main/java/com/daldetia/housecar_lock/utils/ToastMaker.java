/*
 * Shows short text toasts with a custom rounded grey label in place of the default look.
 * show(Context, String) holds the lock on synObj and cancels the toast the shared static field
 * still references. It then builds a new Toast whose view comes from newTv. The resource-id
 * overload resolves the string and delegates, so successive calls replace the current toast rather
 * than queue behind it.
 */
package com.daldetia.housecar_lock.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

public class ToastMaker {
    static Toast toast;
    private static final Object synObj = new Object();

    public static void show(Context context, String msg) {
        synchronized (synObj) {
            // Null only before the first call; after that the previous toast is cancelled so the
            // new message appears at once.
            if (toast != null) {
                toast.cancel();
            }
            toast = new Toast(context);
            final TextView tv = newTv(context);
            tv.setText(msg);
            toast.setView(tv);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    static TextView newTv(Context context) {
        TextView tv = new TextView(context);
        tv.setPaddingRelative(UIUtils.dpToPx(context, 5.0F), UIUtils.dpToPx(context, 5.0F), UIUtils.dpToPx(context, 5.0F), UIUtils.dpToPx(context, 5.0F));
        tv.setGravity(Gravity.CENTER);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(0xff5d5b5b);
        gradientDrawable.setCornerRadius(UIUtils.dpToPx(context, 5.0F));
        tv.setBackground(gradientDrawable);
        // The unit is scaled pixels, which is the TextView default.
        tv.setTextSize(14);
        tv.setTextColor(Color.WHITE);
        return tv;
    }

    public static void show(Context context, int resId) {
        show(context, context.getString(resId));
    }
}
