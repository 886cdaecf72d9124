/*
 * Shows a four-digit code pad as a dialog. Key buttons fill the four boxes left to right, escape
 * clears the last filled box, and confirm passes the joined code to the CustomDialogEvent_pass
 * callback and closes. Each press plays a short click through a SoundPool at the volume in
 * UtilConstants.msgvolume. The title bar's left button calls event.close and dismisses the dialog.
 */
package com.daldetia.housecar_lock.views.main;

import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.daldetia.housecar_lock.R;
import com.daldetia.housecar_lock.constants.UtilConstants;
import com.daldetia.housecar_lock.controls.TopTitleBar;
import com.daldetia.housecar_lock.events.CustomDialogEvent_pass;
import com.daldetia.housecar_lock.utils.ToolUtil;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

public class PassDialog extends Dialog implements android.view.View.OnClickListener {

    Button btn_confirm;
    Button btn_escape;
    EditText txt_pass_1;
    EditText txt_pass_2;
    EditText txt_pass_3;
    EditText txt_pass_4;
    Button btn_num1;
    Button btn_num2;
    Button btn_num3;
    Button btn_num4;
    Button btn_num5;
    Button btn_num6;
    Button btn_num7;
    Button btn_num8;
    Button btn_num9;
    Button btn_numq;
    Button btn_num0;
    Button btn_nump;

    private TopTitleBar mTopTitleBar;
    private SoundPool soundMsg;
    /**
     * Sound id returned by SoundPool.load; it stays 0 until loadDefault runs.
     */
    private int keytouchid = 0;
    /**
     * Stream id of the last click. It is stopped before each new click so rapid presses do not
     * overlap.
     */
    private int keystreamid = 0;
    public CustomDialogEvent_pass event;
    /**
     * Set only by the three-argument constructor; validation messages are shown on this context.
     */
    private Context ownerContext = null;

    /**
     * Leaves event and ownerContext null, so confirm and the title button skip the callback.
     */
    public PassDialog(Context context) {
        super(context);
    }

    public PassDialog(Context context, int themeResId, CustomDialogEvent_pass pevent) {
        super(context, themeResId);
        ownerContext = context;
        event = pevent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_gopass);
        ButterKnife.bind(this);
        initView();
        loadDefault();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void initView() {
        initTopTitleBar();
        btn_confirm.setOnClickListener(this);
        btn_escape.setOnClickListener(this);
        btn_num1.setOnClickListener(passClick);
        btn_num2.setOnClickListener(passClick);
        btn_num3.setOnClickListener(passClick);
        btn_num4.setOnClickListener(passClick);
        btn_num5.setOnClickListener(passClick);
        btn_num6.setOnClickListener(passClick);
        btn_num7.setOnClickListener(passClick);
        btn_num8.setOnClickListener(passClick);
        btn_num9.setOnClickListener(passClick);
        btn_numq.setOnClickListener(passClick);
        btn_num0.setOnClickListener(passClick);
        btn_nump.setOnClickListener(passClick);
    }

    private void initTopTitleBar() {
        mTopTitleBar = findViewById(R.id.top_title_bar);
        mTopTitleBar.initTitle("");
        mTopTitleBar.initLeftBtn(0, "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (event != null) {
                    event.close();
                }
                PassDialog.this.dismiss();
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Frees the SoundPool built in loadDefault, which runs from onCreate.
        soundMsg.release();
    }

    private void loadDefault() {
        // Allows up to 10 simultaneous streams on the ring stream. The click sound loads
        // asynchronously, so a press right after opening may play nothing.
        soundMsg = new SoundPool(10, AudioManager.STREAM_RING, 0);
        keytouchid = soundMsg.load(getContext(), R.raw.key_touch, 0);
        txt_pass_1.setText("");
        txt_pass_2.setText("");
        txt_pass_3.setText("");
        txt_pass_4.setText("");

    }


    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                if (!validateData()) {
                    return;
                }
                if (event != null) {
                    // Joins the boxes in order; for example, boxes holding 1, 2, 3 and 4 give
                    // "1234".
                    event.sure(txt_pass_1.getText().toString() + txt_pass_2.getText().toString() + txt_pass_3.getText().toString() + txt_pass_4.getText().toString());
                }
                PassDialog.this.dismiss();
                break;
            case R.id.btn_escape:
                soundMsg.stop(keystreamid);
                // Maps msgvolume onto 0.0–1.0 by dividing by 10; for example, 7 gives 0.7 on both
                // channels. Loop 0 and rate 1 play the click once at normal speed.
                keystreamid = soundMsg.play(keytouchid, (float) (UtilConstants.msgvolume / 10.0), (float) (UtilConstants.msgvolume / 10.0), 0, 0, 1);
                EditText avaEditText = getAvaEditText();
                if (avaEditText != null) {
                    avaEditText.setText("");
                }
                break;
        }
    }

    /**
     * A box counts as empty if its text is null, empty or a single space. The first empty box
     * shows a prompt and blocks confirm.
     */
    private boolean validateData() {
        if (txt_pass_1.getText() == null || txt_pass_1.getText().toString().equals("") || txt_pass_1.getText().toString().equals(" ")) {
            ToolUtil.showMsg(ownerContext, "Please input password", QMUITipDialog.Builder.ICON_TYPE_INFO);
            return false;
        }
        if (txt_pass_2.getText() == null || txt_pass_2.getText().toString().equals("") || txt_pass_2.getText().toString().equals(" ")) {
            ToolUtil.showMsg(ownerContext, "Please input password", QMUITipDialog.Builder.ICON_TYPE_INFO);
            return false;
        }
        if (txt_pass_3.getText() == null || txt_pass_3.getText().toString().equals("") || txt_pass_3.getText().toString().equals(" ")) {
            ToolUtil.showMsg(ownerContext, "Please input password", QMUITipDialog.Builder.ICON_TYPE_INFO);
            return false;
        }
        if (txt_pass_4.getText() == null || txt_pass_4.getText().toString().equals("") || txt_pass_4.getText().toString().equals(" ")) {
            ToolUtil.showMsg(ownerContext, "Please input password", QMUITipDialog.Builder.ICON_TYPE_INFO);
            return false;
        }
        return true;
    }

    /**
     * Scans boxes 1 to 4 and returns the first empty one, or null when all four are filled, so
     * extra key presses change nothing.
     */
    private EditText getEmptyEditText() {
        if (txt_pass_1.getText() == null || txt_pass_1.getText().toString().equals("") || txt_pass_1.getText().toString().equals(" ")) {
            return txt_pass_1;
        } else if (txt_pass_2.getText() == null || txt_pass_2.getText().toString().equals("") || txt_pass_2.getText().toString().equals(" ")) {
            return txt_pass_2;
        } else if (txt_pass_3.getText() == null || txt_pass_3.getText().toString().equals("") || txt_pass_3.getText().toString().equals(" ")) {
            return txt_pass_3;
        } else if (txt_pass_4.getText() == null || txt_pass_4.getText().toString().equals("") || txt_pass_4.getText().toString().equals(" ")) {
            return txt_pass_4;
        } else {
            return null;
        }
    }

    /**
     * Scans from box 4 down and returns the last filled box, which makes escape act as a
     * backspace; returns null when all boxes are empty.
     */
    private EditText getAvaEditText() {

        if (txt_pass_4.getText() != null && !txt_pass_4.getText().toString().equals("") && !txt_pass_4.getText().toString().equals(" ")) {
            return txt_pass_4;
        } else if (txt_pass_3.getText() != null && !txt_pass_3.getText().toString().equals("") && !txt_pass_3.getText().toString().equals(" ")) {
            return txt_pass_3;
        } else if (txt_pass_2.getText() != null && !txt_pass_2.getText().toString().equals("") && !txt_pass_2.getText().toString().equals(" ")) {
            return txt_pass_2;
        } else if (txt_pass_1.getText() != null && !txt_pass_1.getText().toString().equals("") && !txt_pass_1.getText().toString().equals(" ")) {
            return txt_pass_1;
        } else {
            return null;
        }
    }

    public View.OnClickListener passClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Each key's digit comes from its view tag, which must be a String or the cast throws.
            String tmppass = (String) view.getTag();
            soundMsg.stop(keystreamid);
            keystreamid = soundMsg.play(keytouchid, (float) (UtilConstants.msgvolume / 10.0), (float) (UtilConstants.msgvolume / 10.0), 0, 0, 1);
            EditText currEditText=getEmptyEditText();
            if (currEditText!=null){
                currEditText.setText(tmppass);
            }
        }
    };
}
