/*
 * Shows the view_gopass layout with an empty title bar and registers this activity as the click
 * listener of its bound confirm button.
 */
package com.daldetia.housecar_lock.views.main;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daldetia.housecar_lock.R;

public class GoPassActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.btn_confirm)
    Button btn_confirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_gopass);
        // Binding must follow setContentView, since it looks up btn_confirm in that layout, and
        // initView needs the bound button.
        ButterKnife.bind(this);
        initView();
        loadDefault();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    //*********************************************************
    //初始化

    private void initView() {
        initTopTitleBar();
        btn_confirm.setOnClickListener(this);
    }

    private void initTopTitleBar() {
        mTopTitleBar = findViewById(R.id.top_title_bar);
        // The title text is set to an empty string.
        mTopTitleBar.initTitle("");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
        }
    }

    private void loadDefault() {
    }

}
