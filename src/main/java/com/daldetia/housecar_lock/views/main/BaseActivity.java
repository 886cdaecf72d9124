package com.daldetia.housecar_lock.views.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import com.daldetia.housecar_lock.R;
import com.daldetia.housecar_lock.controls.TopTitleBar;
import com.daldetia.housecar_lock.controls.slide.SlideBackActivity;
import com.daldetia.housecar_lock.utils.MyActivityManager;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

/**
 * Base for app screens. It makes the status bar translucent in dark mode and registers each
 * instance with MyActivityManager from onCreate until onDestroy.
 */
public class BaseActivity extends SlideBackActivity {

    protected boolean mIsEnterBackground = false;

    public TopTitleBar mTopTitleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarDarkMode(this);

        // A window feature must be requested before any content view is set. Subclasses call
        // setContentView only after super.onCreate, which keeps this order.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        MyActivityManager.getInstance().pushOneActivity(this);
    }
    /**
     * Inflates with a null parent, so the root's layout params are replaced by the ones set in the
     * View overload below.
     */
    @Override
    public void setContentView(int layoutResID) {
        setContentView(LayoutInflater.from(this).inflate(layoutResID, null));

    }
    /**
     * Every content view is wrapped in action_bar_activity_layout. It is inserted at child index 1,
     * matching the parent's width and wrapping its content's height. That root must be a ViewGroup
     * that already has at least one child, or addView at index 1 throws.
     */
    @Override
    public void setContentView(View view) {
        ViewGroup actionBarLayout = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.action_bar_activity_layout, null);
        actionBarLayout.addView(view, 1, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        super.setContentView(actionBarLayout);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with pushOneActivity in onCreate so the manager never keeps a destroyed screen.
        MyActivityManager.getInstance().removeOneActivity(this);
    }
    /** Any screen coming to the front means the app is in front (GoMainActivity resumes scanning). */
    @Override
    protected void onResume() {
        super.onResume();
        sendBroadcast(new Intent("com.daldetia.housecar_lock.APP_STATE_ONFOREGROUND"));
    }
    @Override
    protected void onPause() {
        super.onPause();
    }
}
