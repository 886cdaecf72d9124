/*
 * Shows the saved devices as a list and lets the user pick, rename, delete or add one. Rows are
 * read from the database through deviceDao into objList_data, and the adapter draws them from that
 * list. The chosen device is held in UtilConstants.lastdevice, and its mac address is written to
 * shared preferences, so every change of selection updates both. A tap or long tap first stores
 * the row in selected_data and tmpPosition, and the rename and delete dialogs then act on those
 * fields. Changes that touch the current device drop any open BLE connection. The add button opens
 * GoPairActivity, and the list reloads when that screen returns result code 191.
 */
package com.daldetia.housecar_lock.views.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.daldetia.housecar_lock.R;
import com.daldetia.housecar_lock.adaptor.BaseRecyclerAdapter;
import com.daldetia.housecar_lock.adaptor.RecycleViewDivider;
import com.daldetia.housecar_lock.adaptor.RecyclerViewHolder;
import com.daldetia.housecar_lock.constants.UtilConstants;
import com.daldetia.housecar_lock.model.model_device;
import com.daldetia.housecar_lock.service.model_deviceservice;
import com.daldetia.housecar_lock.utils.SharedPreferencesUtil;
import com.daldetia.housecar_lock.utils.ToolUtil;
import com.daldetia.housecar_lock.utils.UIUtils;
import com.j256.ormlite.dao.Dao;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener, so the add button is handled by onClick below.
 */
public class GoDeivceListActivity extends BaseActivity implements View.OnClickListener{

    // 由 GoDeivceListActivity_ViewBinding 绑定
    RecyclerView mlist_data;

    Button btn_add;

    /**
     * Built over objList_data; every edit below changes that list and then calls
     * notifyDataSetChanged.
     */
    BaseRecyclerAdapter<model_device> adapter;

    /**
     * Created once in initView and refilled in place by reloaddata, so the adapter keeps working
     * on the same list object.
     */
    private List<model_device> objList_data = null;
    /**
     * Row taken from the last click or long click. actionMarkname and actionDelete read this after
     * their dialogs are confirmed.
     */
    private model_device selected_data = null;
    /**
     * Index of selected_data at the time of the click; actionDelete uses it to choose which row
     * becomes current next.
     */
    private int tmpPosition = -1;

    /**
     * Fetched lazily from UtilConstants.dbHelper by whichever of reload, rename or delete runs
     * first, then reused.
     */
    private Dao<model_device, Integer> deviceDao;
    /**
     * Wraps deviceDao and is created on the first delete.
     */
    private model_deviceservice deviceService = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_godevicelist);

        // Must run before initView, because initView uses btn_add and mlist_data, which the
        // binding assigns.
        ButterKnife.bind(this);
        initView();

        // Runs after initView because reloaddata notifies the adapter created there.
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

    private void initView() {
        initTopTitleBar();
        btn_add.setOnClickListener(this);

        objList_data = new ArrayList<>();

        // The override makes each row fill the list width and wrap its own height.
        mlist_data.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        });
        // Adds a 15 dp gap between rows and draws it transparent, so only spacing shows.
        mlist_data.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, UIUtils.dpToPx(this,15.0F), getResources().getColor(R.color.transparent)));

        adapter = new BaseRecyclerAdapter<model_device>(GoDeivceListActivity.this, objList_data) {
            @Override
            public void bindData(RecyclerViewHolder holder, int position, model_device item) {
                if (item == null) {
                    return;
                }

                holder.setText(R.id.txt_markname, item.getMarkname());

                // Matches by mac address rather than by reference, because lastdevice can be a
                // different instance from the rows reloaded out of the database.
                if (UtilConstants.lastdevice != null && UtilConstants.lastdevice.getMacaddress().equals(item.getMacaddress())) {
                    holder.getImageView(R.id.img_status).setImageResource(R.mipmap.choose_on);
                } else {
                    holder.getImageView(R.id.img_status).setImageResource(R.mipmap.choose_off);
                }
            }

            @Override
            public int getItemLayoutId(int viewType) {
                return R.layout.row_view_devicelist;
            }
        };
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // Ignores positions past the end of objList_data.
                if (position < objList_data.size()) {
                    selected_data = objList_data.get(position);
                    tmpPosition = position;

                    //检查是否已经是lastdevice
                    //如果不是则更换lastdevice的配置, 然后关闭该page
                    if (UtilConstants.lastdevice==null || !selected_data.getMacaddress().equals(UtilConstants.lastdevice.getMacaddress())) {
                        // Only a device that differs from the current one changes state. It
                        // becomes lastdevice, its address is saved, the preferences helper is
                        // created if missing, and an open connection is dropped. Tapping the
                        // current device just closes the screen.
                        UtilConstants.lastdevice = selected_data;
                        UtilConstants.lastmacaddress = UtilConstants.lastdevice.getMacaddress();
                        if (UtilConstants.su == null) {
                            UtilConstants.su = new SharedPreferencesUtil(GoDeivceListActivity.this);
                        }
                        UtilConstants.su.editSharedPreferences("KOHREE", "lastmacaddress", UtilConstants.lastmacaddress);

                        //切换了配置, 强制断开连接
                        if (UtilConstants.mBleGattClass.ismConnected()) {
                            UtilConstants.mBleGattClass.disconnect();
                        }
                    }

                    //关闭
                    finish();
                }
            }
        });
        adapter.setOnItemLongClickListener(new BaseRecyclerAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View itemView, int position) {
                if (position < objList_data.size()) {
                    selected_data = objList_data.get(position);
                    tmpPosition = position;

                    // Index 0 renames and index 1 deletes, in the same order that onClick checks
                    // below.
                    String[] items = new String[]{"Mark Name", "Delete"};
                    QMUIDialog.MenuDialogBuilder dialogMenu = new QMUIDialog.MenuDialogBuilder(GoDeivceListActivity.this);
                    dialogMenu.addItems(items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == 0) {
                                actionMarkname();
                            }
                            if (which == 1) {
                                actionDelete();
                            }
                            // The menu is dismissed after either choice, and each choice opens its
                            // own dialog.
                            dialog.dismiss();
                        }
                    }).setCanceledOnTouchOutside(true).create(R.style.QMUI_Dialog).show();
                }
            }
        });

        mlist_data.setHasFixedSize(true);
        mlist_data.setNestedScrollingEnabled(false);
        mlist_data.setAdapter(adapter);
    }

    /**
     * Asks for a new name for selected_data, with the current name as the placeholder. Sure with
     * non-empty text renames the row, redraws the list, updates the database record and, if this
     * is the current device, updates lastdevice and disconnects. Empty text shows a tip, and
     * because dismiss is not called the dialog stays open for another try.
     */
    private void actionMarkname() {
        final QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(GoDeivceListActivity.this);
        builder.setTitle("Mark name")
                .setPlaceholder(selected_data.getMarkname())
                .setInputType(InputType.TYPE_CLASS_TEXT)
                .addAction("Cancel", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .addAction("Sure", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        // The builder is final so that this listener can read its edit field.
                        CharSequence text = builder.getEditText().getText();
                        if (text != null && text.length() > 0) {
                            //修改markname
                            selected_data.setMarkname(text.toString());

                            //通知更新
                            adapter.notifyDataSetChanged();

                            //更新到数据库
                            try {
                                if (deviceDao == null) {
                                    deviceDao = UtilConstants.dbHelper.getDeviceDao();
                                }
                                deviceDao.update(selected_data);
                            }catch (Exception ex) {}

                            //是否是当前配置
                            if (UtilConstants.lastdevice != null && UtilConstants.lastdevice.getMacaddress().equals(selected_data.getMacaddress())) {
                                // lastdevice may be a separate object from the row, so the new
                                // name is copied across by hand.
                                UtilConstants.lastdevice.setMarkname(selected_data.getMarkname());
                                //修改了当前配置, 强制断开连接
                                if (UtilConstants.mBleGattClass.ismConnected()) {
                                    UtilConstants.mBleGattClass.disconnect();
                                }
                            }

                            dialog.dismiss();
                        } else {
                            ToolUtil.showMsg(GoDeivceListActivity.this, "Mark name can not be empty", QMUITipDialog.Builder.ICON_TYPE_INFO);
                        }
                    }
                })
                .create(R.style.QMUI_Dialog).show();
    }

    /**
     * Asks for confirmation, then deletes selected_data from the database by mac address, removes
     * it from the list and broadcasts RESETCOUNT. If the deleted row was the current device, the
     * row now at tmpPosition becomes current, or the last row if tmpPosition is past the end. With
     * no rows left, lastdevice stays null.
     */
    private void actionDelete() {
        new QMUIDialog.MessageDialogBuilder(GoDeivceListActivity.this)
                .setTitle("Notice")
                .setMessage("Are you sure to remove - "+selected_data.getMarkname()+"?")
                .addAction("Cancel", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .addAction("Sure", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                        // Set before anything is removed, so the reselection step below knows
                        // whether it has to run.
                        boolean iscurrentdeleted = false;

                        //是否是当前配置, 看是否是当前配置, 如果是需要指定到其他配置上
                        if (UtilConstants.lastdevice != null && UtilConstants.lastdevice.getMacaddress().equals(selected_data.getMacaddress())) {
                            iscurrentdeleted = true;
                        }

                        //删除数据库, 刷新界面
                        try {
                            if (deviceDao == null) {
                                deviceDao = UtilConstants.dbHelper.getDeviceDao();
                            }
                            if (deviceService == null) {
                                deviceService = new model_deviceservice(deviceDao);
                            }
                            deviceService.deleteByMacaddress(selected_data.getMacaddress());
                        }catch (Exception ex) {}

                        //从列表移除
                        objList_data.remove(selected_data);
                        //发送刷新
                        Intent intent = new Intent("com.daldetia.housecar_lock.RESETCOUNT");
                        sendBroadcast(intent);

                        //是否是当前配置, 看是否是当前配置, 如果是需要指定到其他配置上
                        if (iscurrentdeleted) {
                            //清空
                            UtilConstants.lastdevice = null;
                            UtilConstants.lastmacaddress = "";
                            //----指向另外一个
                            if (objList_data != null && objList_data.size() > 0) {
                                // Example with three rows: deleting the current row at index 2
                                // leaves two rows, 1 >= 2 fails, and index 1 (the new last row) is
                                // chosen. Deleting index 0 instead keeps tmpPosition at 0 and
                                // picks the row that followed it.
                                if (objList_data.size() - 1 >= tmpPosition) {
                                    UtilConstants.lastdevice = objList_data.get(tmpPosition);
                                    UtilConstants.lastmacaddress = UtilConstants.lastdevice.getMacaddress();
                                } else {
                                    tmpPosition = objList_data.size() - 1;
                                    UtilConstants.lastdevice = objList_data.get(tmpPosition);
                                    UtilConstants.lastmacaddress = UtilConstants.lastdevice.getMacaddress();
                                }
                            }

                            // The new or cleared address is saved in both cases, so the deleted
                            // device's address does not stay in preferences.
                            if (UtilConstants.su == null) {
                                UtilConstants.su = new SharedPreferencesUtil(GoDeivceListActivity.this);
                            }
                            UtilConstants.su.editSharedPreferences("KOHREE", "lastmacaddress", UtilConstants.lastmacaddress);

                            //切换了配置, 强制断开连接
                            if (UtilConstants.mBleGattClass.ismConnected()) {
                                UtilConstants.mBleGattClass.disconnect();
                            }
                        }

                        // Refreshes after the removal and after any change of current device, so
                        // the check mark moves as well.
                        adapter.notifyDataSetChanged();
                    }
                })
                .create(R.style.QMUI_Dialog).show();
    }

    private void loadDefault() {
        reloaddata();
    }

    private void initTopTitleBar() {
        mTopTitleBar = findViewById(R.id.top_title_bar);
        mTopTitleBar.initTitle("Device");
    }

    /**
     * Clears objList_data and fills it with every device row in the database, keeping the list
     * object the adapter holds. If no device is current yet, the first row becomes current and its
     * address is saved. The list is then redrawn and scrolled to the top.
     */
    private void reloaddata() {
        //读取数据库, 刷新界面
        try {
            if (deviceDao == null) {
                deviceDao = UtilConstants.dbHelper.getDeviceDao();
            }

            List<model_device> data = deviceDao.queryForAll();
            objList_data.clear();
            if (data != null && data.size() > 0) {
                objList_data.addAll(data);
            }

            if (UtilConstants.lastdevice == null) {
                //默认选第一个
                UtilConstants.lastdevice = objList_data.get(0);
                UtilConstants.lastmacaddress = UtilConstants.lastdevice.getMacaddress();
                //----保存配置
                if (UtilConstants.su == null) {
                    UtilConstants.su = new SharedPreferencesUtil(GoDeivceListActivity.this);
                }
                UtilConstants.su.editSharedPreferences("KOHREE", "lastmacaddress", UtilConstants.lastmacaddress);
            }

            adapter.notifyDataSetChanged();
            mlist_data.smoothScrollToPosition(0);
        }catch (Exception ex) {}
    }

    @Override
    public void onClick(View view) {
        // Sets isInPairHome and drops any open connection before opening the pairing screen with
        // request code 190.
        if (view.getId() == R.id.btn_add) {
            UtilConstants.isInPairHome = true;
            if (UtilConstants.mBleGattClass.ismConnected()) {
                UtilConstants.mBleGattClass.disconnect();
            }
            Intent intent = new Intent(this, GoPairActivity.class);
            startActivityForResult(intent, 190);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads whenever result code 191 comes back, whatever the request code, so rows written
        // while this screen was away are shown.
        if (resultCode == 191) {
            reloaddata();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
