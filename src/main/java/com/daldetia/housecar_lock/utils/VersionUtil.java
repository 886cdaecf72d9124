/*
 * Reads the app's version code and name from the package manager and builds update prompts as QMUI
 * dialogs. There is one prompt for forced updates and one for optional updates, and
 * checkVersionUpdate does nothing. Each prompt is held in a field and is built and shown only
 * while that field is null. Every button that dismisses a prompt sets its field back to null, so a
 * later call can show it again. The buttons open the upgrade web address in a viewer app, or save
 * the build to ignore in shared preferences.
 */
package com.daldetia.housecar_lock.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.daldetia.housecar_lock.R;
import com.daldetia.housecar_lock.constants.UtilConstants;
import com.daldetia.housecar_lock.model.model_version;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

public class VersionUtil {

    private String TAG = "VersionUtil";
    /**
     * Used both to build the dialogs and to start the viewer activity from the buttons.
     */
    private Context context;

    /**
     * Supplied by the constructor; while either dialog field is non-null, its prompt method builds
     * and shows nothing.
     */
    private QMUIDialog objDialogUpdate_Option  = null;
    private QMUIDialog objDialogUpdate_Force  = null;

    public VersionUtil(Context context, QMUIDialog arg_objDialogUpdate_Option  , QMUIDialog arg_objDialogUpdate_Force){
        this.context = context;

        objDialogUpdate_Option = arg_objDialogUpdate_Option;
        objDialogUpdate_Force = arg_objDialogUpdate_Force;

    }

    /**
     * 得到软件的版本号
     */
    public int getVersionCode(Context context){
        // Stays 0 if the package lookup throws; the exception is only printed.
        int versionCode = 0;
        try {
            PackageInfo info = context.getPackageManager().
                    getPackageInfo(context.getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public String getVersionName(Context context){
        // Stays empty if the lookup throws; that exception is dropped without a trace.
        String versionName = "";
        try {
            PackageInfo info = context.getPackageManager().
                    getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
        } catch (Exception e) {
        }
        return versionName;
    }

    /**
     * 版本更新检查已关闭，不进行任何操作
     */
    public void checkVersionUpdate() {
    }

    /**
     * 强制升级提示框
     * @param arg_model_version
     */
    private void forceUpdate(final model_version arg_model_version){

        // A held force dialog blocks a second one; the dialog cannot be cancelled by back press or
        // an outside touch, so only its button closes it.
        if(objDialogUpdate_Force == null){

            objDialogUpdate_Force =
                    new QMUIDialog.MessageDialogBuilder(context)
                            .setTitle("版本有更新")
                            .setCancelable(false).setCanceledOnTouchOutside(false)
                            .setMessage("您当前版本太低，已无法正常使用，请马上更新到以下版本  " + arg_model_version.getCurAndroidVersion() + "\n\n" + arg_model_version.getUpdateDescription())
                            .addAction("确定", new QMUIDialogAction.ActionListener() {

                                public void onClick(QMUIDialog dialog, int arg1) {
                                    dialog.dismiss();
                                    // Clearing the field lets a later forceUpdate call build a
                                    // fresh dialog.
                                    objDialogUpdate_Force = null;

                                    //==================== 进入互联网 Start ====================
                                    Intent intent = new Intent();
                                    // A VIEW intent carrying the upgrade address opens it in
                                    // whichever app handles that link.
                                    intent.setAction("android.intent.action.VIEW");
                                    Uri content_url = Uri.parse(arg_model_version.getAndroidUpgradeWeb());
                                    intent.setData(content_url);
                                    context.startActivity(intent);
                                    //==================== 进入互联网 End ====================
                                }
                            })
                            .create(R.style.QMUI_Dialog);

            // Shown only when it was just built inside this branch.
            objDialogUpdate_Force.show();
        }
    }

    /**
     * 非强制升级提示框
     * @param arg_model_version
     */
    private void optionUpdate(final model_version arg_model_version){

        // Same guard as the force prompt, but with three buttons: cancel, do not remind, and
        // confirm.
        if(objDialogUpdate_Option == null){

            objDialogUpdate_Option =
                    new QMUIDialog.MessageDialogBuilder(context)
                            .setTitle("版本有更新")
                            .setCancelable(false).setCanceledOnTouchOutside(false)
                            .setMessage("当前有新版本更新 " + arg_model_version.getCurAndroidVersion() + "\n\n" + arg_model_version.getUpdateDescription())
                            .addAction("取消", new QMUIDialogAction.ActionListener() {
                                // Cancel only closes the prompt and frees the field; nothing is
                                // saved.
                                public void onClick(QMUIDialog dialog, int arg1) {
                                    dialog.dismiss();
                                    objDialogUpdate_Option = null;
                                }
                            })
                            .addAction("不再提示", new QMUIDialogAction.ActionListener() {
                                // Besides closing, this records that this version's prompt should
                                // not come back.
                                public void onClick(QMUIDialog dialog, int arg1) {
                                    dialog.dismiss();
                                    objDialogUpdate_Option = null;

                                    //==================== 不再提示 Start ====================
                                    if (UtilConstants.su == null) {
                                        UtilConstants.su = new SharedPreferencesUtil(context);
                                    }
                                    // The build is kept both in the static field and in
                                    // preferences under "KOHREE" / "ignorebuild".
                                    UtilConstants._ignoreBuild = arg_model_version.getMinAndroidBuild();
                                    UtilConstants.su.editSharedPreferences("KOHREE", "ignorebuild", UtilConstants._ignoreBuild);
                                    //==================== 不再提示 End ====================
                                }
                            })
                            .addAction("确定", new QMUIDialogAction.ActionListener() {

                                // Confirm closes the prompt and opens the upgrade address, the
                                // same way the forced prompt does.
                                public void onClick(QMUIDialog dialog, int arg1) {
                                    dialog.dismiss();
                                    objDialogUpdate_Option = null;

                                    //==================== 进入互联网 Start ====================
                                    Intent intent = new Intent();
                                    intent.setAction("android.intent.action.VIEW");
                                    Uri content_url = Uri.parse(arg_model_version.getAndroidUpgradeWeb());
                                    intent.setData(content_url);
                                    context.startActivity(intent);
                                    //==================== 进入互联网 End ====================
                                }
                            })
                            .create(R.style.QMUI_Dialog);

            // The dialog is shown once, right after it is built.
            objDialogUpdate_Option.show();
        }
    }

}
