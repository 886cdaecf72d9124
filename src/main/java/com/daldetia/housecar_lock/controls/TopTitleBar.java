package com.daldetia.housecar_lock.controls;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldetia.housecar_lock.utils.UIUtils;

/**
 * Screen title bar built in code: a centred title and a left button that stays hidden until initLeftBtn.
 */
public class TopTitleBar extends RelativeLayout {
    private TextView mTitle;
    private Button mLeftBtn;

    public TopTitleBar(Context context) {
        super(context);
        init(context);
    }

    public TopTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setMinimumHeight(UIUtils.dpToPx(context, 48));
        // A background from the layout wins; without one the white texts get a dark bar.
        if (getBackground() == null) {
            setBackgroundColor(0xFF2B3A4A);
        }

        mLeftBtn = new Button(context);
        mLeftBtn.setVisibility(View.GONE);
        mLeftBtn.setAllCaps(false);
        mLeftBtn.setTextColor(Color.WHITE);
        mLeftBtn.setBackgroundColor(Color.TRANSPARENT);
        mLeftBtn.setCompoundDrawablePadding(UIUtils.dpToPx(context, 4));
        LayoutParams btnParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        btnParams.addRule(ALIGN_PARENT_LEFT);
        btnParams.addRule(CENTER_VERTICAL);
        addView(mLeftBtn, btnParams);

        mTitle = new TextView(context);
        mTitle.setTextColor(Color.WHITE);
        mTitle.setTextSize(18);
        mTitle.setGravity(Gravity.CENTER);
        mTitle.setSingleLine(true);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_IN_PARENT);
        addView(mTitle, titleParams);
    }

    public void initTitle(String title) {
        mTitle.setText(title);
    }

    /**
     * Shows the left button. Called with no icon and no text, it says "Close" so it can be seen.
     */
    public void initLeftBtn(int iconRes, String text, View.OnClickListener listener) {
        mLeftBtn.setVisibility(View.VISIBLE);
        if (iconRes != 0) {
            mLeftBtn.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        }
        if (iconRes == 0 && (text == null || text.length() == 0)) {
            text = "Close";
        }
        mLeftBtn.setText(text);
        mLeftBtn.setOnClickListener(listener);
    }
}
