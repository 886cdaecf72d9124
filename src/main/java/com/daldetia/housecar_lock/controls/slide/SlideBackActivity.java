package com.daldetia.housecar_lock.controls.slide;

import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;

/**
 * A screen that closes when swiped right from its left edge by more than a third of its width.
 */
public class SlideBackActivity extends AppCompatActivity {
    private float mDownX = -1;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX() <= 24 * getResources().getDisplayMetrics().density ? ev.getX() : -1;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && mDownX >= 0) {
            boolean swiped = ev.getX() - mDownX > getWindow().getDecorView().getWidth() / 3f;
            mDownX = -1;
            if (swiped) {
                // The views that saw the press get a cancel instead of a click.
                ev.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(ev);
                finish();
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
