/*
 * Shows the splash layout inside the BaseActivity frame and closes itself after a fixed delay.
 * onCreate sets the content view first, then initView schedules the close. Neither the click
 * handler nor back handling adds anything beyond the base behavior.
 */
package com.daldetia.housecar_lock.views.basic;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.daldetia.housecar_lock.R;
import com.daldetia.housecar_lock.model.model_device;
import com.daldetia.housecar_lock.service.model_deviceservice;
import com.daldetia.housecar_lock.views.main.BaseActivity;
import com.j256.ormlite.dao.Dao;

public class SplashActivity extends BaseActivity implements View.OnClickListener {

    private model_deviceservice deviceService = null;
    private Dao<model_device,String> deviceDao;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splashactivity);

        initView();
        loadDefault();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 处理手机上“返回键”操作
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void loadDefault(){

    }

    private void initView(){
        Handler handler = new Handler();
        // The delay is 2 * 1000 ms, which is 2000 ms. The Handler is made on the thread running
        // onCreate, so finish runs on that thread's looper. Nothing removes this callback if the
        // screen closes earlier.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        },2 * 1000);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {


        }
    }

}
