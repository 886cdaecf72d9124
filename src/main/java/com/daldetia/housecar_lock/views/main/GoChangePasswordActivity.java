/*
 * Lets the user change a lock's four-character password over Bluetooth LE. Eight one-character
 * text fields hold the old and new digits and are filled through PassDialog pop-ups. A confirm
 * click validates them, builds an encrypted command and sends it through the shared GATT object in
 * UtilConstants. A 5 s timeout runnable and a loading dialog start together, and the receiver
 * registered in onCreate waits for a decrypted reply that leads to showSuccess or showFail; each
 * of those, and onDestroy, cancels the timeout and closes the dialog. On success, the new password
 * held in tmpPass between send and reply is written to UtilConstants.lastdevice and saved through
 * the ORMLite DAO.
 */
package com.daldetia.housecar_lock.views.main;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.daldetia.housecar_lock.R;
import com.daldetia.housecar_lock.ble.BlEProxHelper;
import com.daldetia.housecar_lock.ble.BluetoothConstant;
import com.daldetia.housecar_lock.constants.UtilConstants;
import com.daldetia.housecar_lock.events.CustomDialogEvent_pass;
import com.daldetia.housecar_lock.model.model_device;
import com.daldetia.housecar_lock.utils.DesUtil;
import com.daldetia.housecar_lock.utils.SimpleCrypto;
import com.daldetia.housecar_lock.utils.ToolUtil;
import com.j256.ormlite.dao.Dao;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

public class GoChangePasswordActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Looked up from UtilConstants.dbHelper the first time showSuccess runs, then reused.
     */
    private Dao<model_device, Integer> deviceDao;


    /**
     * ButterKnife.bind in onCreate fills these package-private view fields through
     * GoChangePasswordActivity_ViewBinding, so they stay null until that call.
     */
    Button btn_confirm;
    View frame_show;
    ImageView img_show;

    /**
     * True while the fields show plain text; each frame_show click flips it and changes the
     * checkbox image with it.
     */
    private boolean isshow=false;

    /**
     * Old-password digits, one character per field; the confirm click joins fields 1 to 4 in that
     * order.
     */
    TextView txt_input_old_1;
    TextView txt_input_old_2;
    TextView txt_input_old_3;
    TextView txt_input_old_4;


    /**
     * New-password digits, joined the same way into tmpPass.
     */
    TextView txt_input_new_1;
    TextView txt_input_new_2;
    TextView txt_input_new_3;
    TextView txt_input_new_4;

    View frame_oldpass;

    View frame_newpass;


    /**
     * Set true only while the frame_show branch swaps transformation methods;
     * ClassOfTextWatcher.afterTextChanged returns early while it is set, so no focus move is
     * scheduled then.
     */
    private boolean istransstar=false;


    /**
     * Fetched at the end of onCreate; dispatchTouchEvent uses it to hide the soft keyboard.
     */
    InputMethodManager manager;

    /**
     * Loading dialog built in initView and shown while a reply is awaited; showSuccess, showFail
     * and onDestroy call isShowing on it without a null check, so it must exist from onCreate on.
     */
    QMUITipDialog mypDialog=null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_gochangepassword);
        // Must follow setContentView, because binding searches the inflated layout, and must
        // precede initView, which dereferences the bound fields.
        ButterKnife.bind(this);

        initView();
        // On Android 13 (API 33) and later, runtime receivers need an export flag;
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from within the app, and older
        // versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter(), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
        }
        loadDefault();
        manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

    }

    private void loadDefault(){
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

    private void initView() {

        initTopTitleBar();

        mypDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("Please wait for reply")
                .create();

        // Every field starts masked, which matches isshow starting false.
        txt_input_old_1.setTransformationMethod(PasswordTransformationMethod
                .getInstance());

        txt_input_old_2.setTransformationMethod(PasswordTransformationMethod
                .getInstance());
        txt_input_old_3.setTransformationMethod(PasswordTransformationMethod
                .getInstance());
        txt_input_old_4.setTransformationMethod(PasswordTransformationMethod
                .getInstance());

        txt_input_new_1.setTransformationMethod(PasswordTransformationMethod
                .getInstance());

        txt_input_new_2.setTransformationMethod(PasswordTransformationMethod
                .getInstance());
        txt_input_new_3.setTransformationMethod(PasswordTransformationMethod
                .getInstance());
        txt_input_new_4.setTransformationMethod(PasswordTransformationMethod
                .getInstance());

        // All four click targets route to onClick, which switches on the view id.
        btn_confirm.setOnClickListener(this);

        frame_show.setOnClickListener(this);
        frame_oldpass.setOnClickListener(this);
        frame_newpass.setOnClickListener(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; removing the timeout keeps runnable_overtime
        // from calling showFail after the activity is destroyed.
        unregisterReceiver(mGattUpdateReceiver);
        handler_overtime.removeCallbacks(runnable_overtime);
        if(mypDialog.isShowing()){mypDialog.dismiss();}
    }



    private void initTopTitleBar() {
        mTopTitleBar=findViewById(R.id.top_title_bar);
        mTopTitleBar.initTitle("Change Password");
    }

    @Override
    public void onClick(View v) {
        byte[] senddata;
        switch (v.getId()) {
            case R.id.btn_confirm:

                // Any blank field stops here with a message, before the timeout or the dialog
                // starts.
                if(!validateData()){return;}
                // The timeout is armed before sending. If building or sending the command below
                // throws, nothing is sent and this runnable later reports "Operation failed". A
                // second confirm posts the same runnable again, and removeCallbacks in showSuccess
                // or showFail clears every pending copy.
                handler_overtime.postDelayed(runnable_overtime, 1000 * 5);
                if(!mypDialog.isShowing()){mypDialog.show();}
                // Kept in a field rather than a local because showSuccess, called later from the
                // receiver, saves it to the device record.
                tmpPass=txt_input_new_1.getText().toString()+txt_input_new_2.getText().toString()+txt_input_new_3.getText().toString()+txt_input_new_4.getText().toString();
               String oldPass=txt_input_old_1.getText().toString()+txt_input_old_2.getText().toString()+txt_input_old_3.getText().toString()+txt_input_old_4.getText().toString();
                // The old and new digit strings go to ble_buildpass. SimpleCrypto.toByte turns the
                // result into bytes, and DesUtil.getSendData wraps them with the two command bytes
                // and BluetoothConstant.keys.
                String passCmd=BlEProxHelper.ble_buildpass(oldPass,tmpPass);
                try{
                    byte[] needbyte= SimpleCrypto.toByte(passCmd);
                    senddata = DesUtil.getSendData((byte)0x4D,(byte)0xA4,needbyte,BluetoothConstant.keys);
                    // A null frame is not sent, which also leaves the timeout to fire.
                    if(senddata!=null){
                        UtilConstants.mBleGattClass.sendCharacteristicCMD(senddata);
                    }
                }catch (Exception ex){

                }
                break;

            // Opens a PassDialog whose sure callback receives the entered string and spreads it
            // over the new-password fields.
            case R.id.frame_newpass:
                PassDialog passDialog2 = new PassDialog(this, R.style.MyDialogStyle2, new CustomDialogEvent_pass() {
                    @Override
                    public void sure(String p) {

                        // Places one character per field, up to four. For p = "12", fields 1 and 2
                        // become "1" and "2" while fields 3 and 4 keep their text; characters past
                        // the fourth are ignored.
                        if(p.length()>0){txt_input_new_1.setText(p.substring(0,1));}
                        if(p.length()>1){txt_input_new_2.setText(p.substring(1,2));}
                        if(p.length()>2){txt_input_new_3.setText(p.substring(2,3));}
                        if(p.length()>3){txt_input_new_4.setText(p.substring(3,4));}

                    }

                    @Override
                    public void close() {

                    }
                });
                passDialog2.show();
                break;


            // Same as the new-password case, but it writes into the old-password fields.
            case R.id.frame_oldpass:
                PassDialog passDialog = new PassDialog(this, R.style.MyDialogStyle2, new CustomDialogEvent_pass() {
                    @Override
                    public void sure(String p) {

                        if(p.length()>0){txt_input_old_1.setText(p.substring(0,1));}
                        if(p.length()>1){txt_input_old_2.setText(p.substring(1,2));}
                        if(p.length()>2){txt_input_old_3.setText(p.substring(2,3));}
                        if(p.length()>3){txt_input_old_4.setText(p.substring(3,4));}

                    }

                    @Override
                    public void close() {

                    }
                });
                passDialog.show();
                break;
            // Toggles how all eight fields display: masked with PasswordTransformationMethod when
            // isshow was true, plain with HideReturnsTransformationMethod otherwise, with the
            // checkbox image following.
            case  R.id.frame_show:
                if(isshow){
                    isshow=false;
                    img_show.setImageResource(R.mipmap.checkbox_def);

                    // Raised around the eight setTransformationMethod calls so the text watcher
                    // skips any afterTextChanged raised during the swap.
                    istransstar=true;

                            txt_input_old_1.setTransformationMethod(PasswordTransformationMethod
                                    .getInstance());
                            txt_input_old_2.setTransformationMethod(PasswordTransformationMethod
                                    .getInstance());
                            txt_input_old_3.setTransformationMethod(PasswordTransformationMethod
                                    .getInstance());
                            txt_input_old_4.setTransformationMethod(PasswordTransformationMethod
                                    .getInstance());

                            txt_input_new_1.setTransformationMethod(PasswordTransformationMethod
                                    .getInstance());

                            txt_input_new_2.setTransformationMethod(PasswordTransformationMethod
                                    .getInstance());
                            txt_input_new_3.setTransformationMethod(PasswordTransformationMethod
                                    .getInstance());
                            txt_input_new_4.setTransformationMethod(PasswordTransformationMethod
                                    .getInstance());
                            istransstar=false;

                }else{
                    isshow=true;
                    img_show.setImageResource(R.mipmap.checkbox_s);
                    istransstar=true;

                            txt_input_old_1.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                            txt_input_old_2.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                            txt_input_old_3.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                            txt_input_old_4.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

                            txt_input_new_1.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                            txt_input_new_2.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                            txt_input_new_3.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                            txt_input_new_4.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                            istransstar=false;
                }

                break;


        }
    }


    /**
     * Moves focus forward one field after a character is entered. The fourth field of each group
     * has no case and keeps focus, and the old and new groups are never chained.
     */
    private void autoChangeFocus(int id) {

        switch (id) {

            case R.id.txt_input_old_1:
                txt_input_old_2.requestFocus();

                break;
            case R.id.txt_input_old_2:
                txt_input_old_3.requestFocus();

                break;
            case R.id.txt_input_old_3:
                txt_input_old_4.requestFocus();

                break;

            case R.id.txt_input_new_1:
                txt_input_new_2.requestFocus();

                break;
            case R.id.txt_input_new_2:
                txt_input_new_3.requestFocus();

                break;
            case R.id.txt_input_new_3:
                txt_input_new_4.requestFocus();

                break;
            default:
                break;
        }

    }

    /**
     * Advances focus as text is typed; it holds the EditText it watches so the delayed runnable
     * can read that view's id.
     */
    private class ClassOfTextWatcher implements TextWatcher {

        private EditText view;

        /**
         * Accepts only an EditText; any other view throws ClassCastException at construction.
         */
        public ClassOfTextWatcher(View v) {
            super();
            if (v instanceof EditText) {
                view = (EditText) v;
            } else {
                throw new ClassCastException("view must be an instance Of TextView");
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            // Skipped while frame_show swaps transformation methods.
            if(istransstar){return;}

            // Only non-empty text advances focus; clearing a field does not. The runnable is
            // posted to the view and calls autoChangeFocus 100 ms later rather than inside the
            // text callback.
            if (s.length() > 0) {
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        autoChangeFocus(view.getId());
                    }
                }, 100);

            }
        }

    }

    /**
     * 验证
     */
    private boolean validateData(){

        // Checks the eight fields in order, old group first, and returns false at the first field
        // that is null, empty or a single space, showing the matching message. Only a fully filled
        // form returns true.
        if(txt_input_old_1.getText()==null||txt_input_old_1.getText().toString().equals("")||txt_input_old_1.getText().toString().equals(" ")){
            ToolUtil.showMsg(this,"Please input old password", QMUITipDialog.Builder.ICON_TYPE_INFO);
            return false;
        }
        if(txt_input_old_2.getText()==null||txt_input_old_2.getText().toString().equals("")||txt_input_old_2.getText().toString().equals(" ")){
            ToolUtil.showMsg(this,"Please input old password", QMUITipDialog.Builder.ICON_TYPE_INFO);
            return false;
        }
        if(txt_input_old_3.getText()==null||txt_input_old_3.getText().toString().equals("")||txt_input_old_3.getText().toString().equals(" ")){
            ToolUtil.showMsg(this,"Please input old password", QMUITipDialog.Builder.ICON_TYPE_INFO);
            return false;
        }
        if(txt_input_old_4.getText()==null||txt_input_old_4.getText().toString().equals("")||txt_input_old_4.getText().toString().equals(" ")){
            ToolUtil.showMsg(this,"Please input old password", QMUITipDialog.Builder.ICON_TYPE_INFO);
            return false;
        }

        // The new-password fields are checked only after all four old ones pass.
        if(txt_input_new_1.getText()==null||txt_input_new_1.getText().toString().equals("")||txt_input_new_1.getText().toString().equals(" ")){
            ToolUtil.showMsg(this,"Please input new password", QMUITipDialog.Builder.ICON_TYPE_INFO);
            return false;
        }
        if(txt_input_new_2.getText()==null||txt_input_new_2.getText().toString().equals("")||txt_input_new_2.getText().toString().equals(" ")){
            ToolUtil.showMsg(this,"Please input new password", QMUITipDialog.Builder.ICON_TYPE_INFO);
            return false;
        }
        if(txt_input_new_3.getText()==null||txt_input_new_3.getText().toString().equals("")||txt_input_new_3.getText().toString().equals(" ")){
            ToolUtil.showMsg(this,"Please input new password", QMUITipDialog.Builder.ICON_TYPE_INFO);
            return false;
        }
        if(txt_input_new_4.getText()==null||txt_input_new_4.getText().toString().equals("")||txt_input_new_4.getText().toString().equals(" ")){
            ToolUtil.showMsg(this,"Please input new password", QMUITipDialog.Builder.ICON_TYPE_INFO);
            return false;
        }
        return true;
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //点击editText之外任意位置关闭键盘
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Both the focused view and its window token are checked, because hiding the keyboard
            // needs a token. The event still goes to super afterwards, so the tap reaches its
            // target.
            if (getCurrentFocus() != null&&getCurrentFocus().getWindowToken()!=null) {
                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * On a delete key-down in an empty EditText, moves focus to the previous field and consumes
     * the key. In a non-empty field it returns false, so the normal delete happens. The view must
     * be an EditText, since it is cast directly.
     */
    private View.OnKeyListener _checkEscape = new View.OnKeyListener() {
        @Override
        public boolean onKey(View view, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_DEL
                    && event.getAction() == KeyEvent.ACTION_DOWN) {

                EditText text = (EditText) view;

                if (text.getText() == null
                        || text.getText().toString().equals("")) {
                    autoChangeFocus(text);
                    return true;
                }
            }

            return false;
        }
    };


    /**
     * Backward counterpart of autoChangeFocus(int): the second to fourth fields each focus their
     * predecessor, and the first field of each group has no case, so focus stays there.
     */
    private void autoChangeFocus(EditText view) {

        switch (view.getId()) {


            case R.id.txt_input_old_2:
                txt_input_old_1.requestFocus();

                break;
            case R.id.txt_input_old_3:
                txt_input_old_2.requestFocus();

                break;
            case R.id.txt_input_old_4:
                txt_input_old_3.requestFocus();

                break;

            case R.id.txt_input_new_2:
                txt_input_new_1.requestFocus();

                break;
            case R.id.txt_input_new_3:
                txt_input_new_2.requestFocus();

                break;
            case R.id.txt_input_new_4:
                txt_input_new_3.requestFocus();

                break;
            default:
                break;
        }

    }

    /**
     * Empties a field whenever it gains focus, so its character is entered again from scratch; the
     * cast requires a TextView.
     */
    private View.OnFocusChangeListener ownTextClick = new View.OnFocusChangeListener() {
        public void onFocusChange(View v, boolean hasFocus) {

            if (hasFocus) {

                TextView txt = (TextView) v;

                txt.setText("");

            }
        }
    };

    /**
     * Shared end of a failed request: cancels the timeout and closes the dialog, then shows
     * "Operation failed" when istimeout is true (timeout or disconnect) or "Incorrect password"
     * for a rejected reply.
     */
    private void showFail(boolean istimeout){
        handler_overtime.removeCallbacks(runnable_overtime);
        if(mypDialog.isShowing()){mypDialog.dismiss();}
        if(istimeout){
            ToolUtil.showMsg(this,"Operation failed", QMUITipDialog.Builder.ICON_TYPE_INFO);
        }else{
            ToolUtil.showMsg(this,"Incorrect password", QMUITipDialog.Builder.ICON_TYPE_INFO);
        }
    }

    /**
     * Cancels the timeout and the dialog first, so a late timeout cannot also report failure.
     */
    private void showSuccess(){
        handler_overtime.removeCallbacks(runnable_overtime);
        if(mypDialog.isShowing()){mypDialog.dismiss();}
        try{

            // The in-memory device gets the new password before the database write. If update
            // throws, the object already holds the new password while the catch shows "Operation
            // failed".
            UtilConstants.lastdevice.setPass(tmpPass);
            if (deviceDao == null) {
                deviceDao = UtilConstants.dbHelper.getDeviceDao();
            }

            deviceDao.update(UtilConstants.lastdevice);

            // The fields are cleared only after update returns without throwing.
            txt_input_old_1.setText("");
            txt_input_old_2.setText("");
            txt_input_old_3.setText("");
            txt_input_old_4.setText("");

            txt_input_new_1.setText("");
            txt_input_new_2.setText("");
            txt_input_new_3.setText("");
            txt_input_new_4.setText("");
            ToolUtil.showMsg(this,"Update success", QMUITipDialog.Builder.ICON_TYPE_INFO);

        }catch (Exception ex){
            ToolUtil.showMsg(this,"Operation failed", QMUITipDialog.Builder.ICON_TYPE_INFO);

        }


    }

    /**
     * New password sent with the latest confirm; empty until then.
     */
    private String tmpPass="";


    /**
     * Created when the activity is constructed, so the no-argument form binds to that thread's
     * looper, and runnable_overtime runs there.
     */
    private Handler handler_overtime = new Handler();
    /**
     * Runs 5 s after confirm unless showSuccess, showFail or onDestroy removes it first.
     */
    private Runnable runnable_overtime = new Runnable() {
        @Override
        public void run() {
            showFail(true);
        }
    };


    /**
     * 广播接收器，负责接收蓝牙断开及数据广播
     */
    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            final String action = intent.getAction();
            // A disconnect from a named device reports failure through showFail(true), whether or
            // not a request is pending.
            if ("com.daldetia.housecar_lock.ACTION_GATT_DISCONNECTED".equals(action)) {
                BluetoothDevice mDevice = (BluetoothDevice) intent.getExtras().get("device");//获取蓝牙类
                if (mDevice != null && mDevice.getName() != null) {
                    showFail(true);

                }


            } else if ("com.daldetia.housecar_lock.ACTION_DATA_AVAILABLE".equals(action)) {
                BluetoothDevice mDevice = (BluetoothDevice) intent.getExtras().get("device");//获取蓝牙类
                // Data from a device without a name is dropped.
                if (mDevice == null || mDevice.getName() == null) {
                    return;
                }
                String txdata = intent.getStringExtra("com.daldetia.housecar_lock.EXTRA_DATA");
                byte[] data = intent.getByteArrayExtra("com.daldetia.housecar_lock.EXTRA_BYTES");
                if (txdata != null) {
                    // Spaces are removed first. Then only the text after the last newline is kept,
                    // or, when there is no newline, the text after the first "P"; with no "P",
                    // indexOf gives -1 and substring(0) keeps the whole string.
                    txdata = txdata.replace(" ", "");
                    if (txdata.lastIndexOf("\n") >= 0) {
                        txdata = txdata.substring(txdata.lastIndexOf("\n") + 1);
                    } else {
                        txdata = txdata.substring(txdata.indexOf("P") + 1);
                    }
                    // The success or failure decision below uses the raw bytes, not txdata.
                    if (data != null) {
                        // data[1] is sign-extended before the XOR, so code is positive only for
                        // bytes with the high bit set. For 0x88 (-120), -120 ^ 0xA6 = -210 and
                        // ~(-210) = 209; 0x8B gives 210. Frames with either value are not
                        // decrypted.
                        int code = ~(data[1] ^ 0xA6);
                        if (code != 209 && code != 210) {
                            String rt = DesUtil.decryptResp(BluetoothConstant.keys, data);
                            // The decrypted text is searched for two markers: one leads to
                            // showSuccess, the other to showFail(false). A reply with neither
                            // marker leaves the timeout running.
                            if (rt.contains("53D400")) {
                                showSuccess();
                            }

                            if (rt.contains("53D401")) {
                                showFail(false);
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * Static and stateless, and built fresh for each registration; it selects the two actions
     * mGattUpdateReceiver handles.
     */
    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.daldetia.housecar_lock.ACTION_GATT_DISCONNECTED");//断开
        intentFilter.addAction("com.daldetia.housecar_lock.ACTION_DATA_AVAILABLE");//收到蓝牙消息
        return intentFilter;
    }
}
