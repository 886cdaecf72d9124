// Stand-in for QMUI's QMUITipDialog: a small dark panel with a tip word and, for loading, a spinner.
package com.qmuiteam.qmui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Builds a tip dialog as a rounded, translucent dark panel, with an optional indicator above an
 * optional word, shown in a title-less window with a see-through background.
 */
public class QMUITipDialog extends Dialog {

    public QMUITipDialog(Context context) {
        super(context);
    }

    public static class Builder {
        public static final int ICON_TYPE_NOTHING = 0;
        public static final int ICON_TYPE_LOADING = 1;
        public static final int ICON_TYPE_SUCCESS = 2;
        public static final int ICON_TYPE_FAIL = 3;
        public static final int ICON_TYPE_INFO = 4;

        private final Context mContext;
        private int mIconType = ICON_TYPE_NOTHING;
        private String mTipWord;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setIconType(int iconType) {
            mIconType = iconType;
            return this;
        }

        public Builder setTipWord(String tipWord) {
            mTipWord = tipWord;
            return this;
        }

        public QMUITipDialog create() {
            return create(true);
        }

        public QMUITipDialog create(boolean cancelable) {
            QMUITipDialog dialog = new QMUITipDialog(mContext);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(cancelable);
            float dp = mContext.getResources().getDisplayMetrics().density;

            LinearLayout panel = new LinearLayout(mContext);
            panel.setOrientation(LinearLayout.VERTICAL);
            panel.setGravity(Gravity.CENTER);
            panel.setMinimumWidth((int) (120 * dp));
            panel.setPadding((int) (16 * dp), (int) (16 * dp), (int) (16 * dp), (int) (16 * dp));
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(0xE0303030);
            bg.setCornerRadius(12 * dp);
            panel.setBackground(bg);

            // In this stub the loading indicator is a platform ProgressBar and the success, fail
            // and info icons are plain coloured circles, unlike QMUI, which draws its own loading
            // view and icon images.
            if (mIconType == ICON_TYPE_LOADING) {
                panel.addView(new ProgressBar(mContext), new LinearLayout.LayoutParams((int) (36 * dp), (int) (36 * dp)));
            } else if (mIconType == ICON_TYPE_SUCCESS || mIconType == ICON_TYPE_FAIL || mIconType == ICON_TYPE_INFO) {
                View icon = new View(mContext);
                GradientDrawable dot = new GradientDrawable();
                dot.setShape(GradientDrawable.OVAL);
                dot.setColor(mIconType == ICON_TYPE_SUCCESS ? 0xFF4CAF50 : mIconType == ICON_TYPE_FAIL ? 0xFFF44336 : 0xFF2196F3);
                icon.setBackground(dot);
                panel.addView(icon, new LinearLayout.LayoutParams((int) (24 * dp), (int) (24 * dp)));
            }
            if (mTipWord != null && mTipWord.length() > 0) {
                TextView word = new TextView(mContext);
                word.setText(mTipWord);
                word.setTextColor(Color.WHITE);
                word.setTextSize(15);
                word.setGravity(Gravity.CENTER);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                if (panel.getChildCount() > 0) {
                    lp.topMargin = (int) (12 * dp);
                }
                panel.addView(word, lp);
            }

            dialog.setContentView(panel);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            return dialog;
        }
    }
}
