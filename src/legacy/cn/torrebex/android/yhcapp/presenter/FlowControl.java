/*
 * Runs the app's startup and self-update flow. A lazily built singleton takes its activity from a
 * static field and shows the main, guide and splash views. On Android M and later it checks
 * storage permission first. It then posts a delayed task that loads the web page and, at the same
 * time, asks the network for update info. The result sets three flags and a type on one shared
 * MessageDialog. Later calls to executeUpdate, passUpdate, installNewApp and stop read those
 * flags. setActivity must run before the first getFlowControl, and checkClean drops the instance
 * so the next call builds a new one.
 */
package cn.torrebex.android.yhcapp.presenter;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

import cn.torrebex.android.yhcapp.R;
import cn.torrebex.android.yhcapp.model.LocalModel;
import cn.torrebex.android.yhcapp.model.NetModel;
import cn.torrebex.android.yhcapp.model.StorageModel;
import cn.torrebex.android.yhcapp.model.structure.AppInfo;
import cn.torrebex.android.yhcapp.net.NetworkError;
import cn.torrebex.android.yhcapp.utils.AppUtils;

import java.io.File;

public class FlowControl {

    /**
     * Milliseconds between the end of permission handling and the page load. A forced update
     * cancels the task before it fires.
     */
    private static final int SPLASH_TIME = 2000;

    private static FlowControl sFlowControl;
    /**
     * Static and read by the constructor, so it must be set through setActivity before
     * getFlowControl first creates the instance.
     */
    private static MainActivity sActivity;

    private UiControl mUiControl;
    private NetModel mNetModel;
    private LocalModel mLocalModel;
    private StorageModel mStorageModel;

    private Handler mHandler;
    /**
     * Posted by afterRequestPermissions and removed when checkUpdate finds a forced update, so the
     * page never loads behind a blocking dialog.
     */
    private Runnable mRunnable;
    /**
     * One dialog is reused for every prompt, and setType is called before each show so later
     * handling knows which prompt is open.
     */
    private MessageDialog mMessageDialog;

    /**
     * Set by checkUpdate's callbacks. mIsForceUpdate is also set by checkLocalUpdate and later
     * decides what executeUpdate and passUpdate do.
     */
    private boolean mNeedUpdate = false;
    private boolean mIsForceUpdate = false;
    private boolean mNotSupportCurrentDevice = false;
    /**
     * A complete file name, not a prefix. For example, a channelId of 12 gives myapp_12.apk. The
     * same name is used for the download target, the delete at startup and the install.
     */
    private String mAppFileNamePre;

    private FlowControl() {
        mUiControl = UiControl.getUiControl();
        mUiControl.init(sActivity);

        mHandler = new Handler();
        mRunnable = new Runnable() {
            @Override
            public void run() {
                // The URL and channel id are read when the task runs, not when it is created.
                mUiControl.startLoadPage(mLocalModel.getWebUrl() + mLocalModel.getCurrentAppInfo().channelId);
                mUiControl.closeSplashView();
                mUiControl.changeBackgroundColorForGuideView();
            }
        };

        mMessageDialog = new MessageDialog(sActivity,R.style.MessageDialogTheme);
        mUiControl.init(mMessageDialog);

        mNetModel = NetModel.getNetModel(sActivity);

        mLocalModel = LocalModel.getLocalModel();
        try {
            AppInfo appInfo = new AppInfo();
            // The installed versionCode becomes apiVersion and is compared with the remote
            // apiVersion and apiMinVersion. If the package lookup fails, setCurrentAppInfo is
            // skipped.
            appInfo.apiVersion = sActivity.getPackageManager().getPackageInfo(sActivity.getApplicationContext().getPackageName(), 0).versionCode;
            mLocalModel.setCurrentAppInfo(appInfo);
        } catch (PackageManager.NameNotFoundException e) {
            //Nothing to do
        }

        mStorageModel = StorageModel.getStorageModel(sActivity);
        mAppFileNamePre = "myapp_" + mLocalModel.getCurrentAppInfo().channelId + ".apk";
    }

    public static FlowControl getFlowControl() {
        if (null == sFlowControl) {
            sFlowControl = new FlowControl();
        }
        return sFlowControl;
    }

    public static void setActivity(MainActivity mainActivity) {
        sActivity = mainActivity;
    }

    public void start() {
        SharedPreferences sharedPreferences = sActivity.getPreferences(Context.MODE_PRIVATE);
        mUiControl.showMainView();
        // A missing key reads as 0, so the guide shows on the first launch only. installNewApp
        // stores 0 again, so the guide shows once more after an update.
        if (sharedPreferences.getInt("first_start", 0) == 0) {
            mUiControl.showGuideView();
            sharedPreferences.edit().putInt("first_start",1).apply();
        }
        mUiControl.showSplashView();

        // Runtime permissions exist only from M on. Older versions skip straight to the splash
        // timer and update check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkPermissionsM();
        } else {
            afterRequestPermissions();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void checkPermissionsM() {
        // Both the granted check and the rationale check are true only when they hold for both
        // permissions.
        boolean isPermissionGranted = sActivity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && sActivity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        boolean isAlertPermission = sActivity.shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)
                && sActivity.shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (!isPermissionGranted) {
            // If the rationale flag is false, the denied dialog is shown and the method returns.
            // No request is made and afterRequestPermissions is not reached on this path.
            if (!isAlertPermission) {
                mMessageDialog.setType(MessageDialog.TYPE_ALERT_PERMISSION_DENIED);
                mUiControl.showMessageDialog(mMessageDialog,R.string.alert_permission_denied);
                return;
            }
            this.doRequestPermissions();
        } else {
            // With permission held, any APK left from an earlier download is deleted before the
            // flow continues.
            File updatedFile = mStorageModel.getUpdateFile(mAppFileNamePre);
            if (updatedFile.exists()) {
                updatedFile.delete();
            }
            this.afterRequestPermissions();
        }
    }

    public void doRequestPermissions() {
        AppUtils.PermissionsCallback callback = new AppUtils.PermissionsCallback() {
            @Override
            public void callback(int[] grantResults) {
                // The flow continues whatever grantResults contains.
                afterRequestPermissions();
            }
        };

        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE};

        AppUtils.requestPermissions(sActivity,permissions,1,callback);
    }

    public void afterRequestPermissions() {
        // The timer is posted before the update check, so the splash delay and the network request
        // run at the same time.
        mHandler.postDelayed(mRunnable,SPLASH_TIME);
        this.checkUpdate();
    }

    /**
     * Compares a downloaded APK's info with the installed version. For example, installed 5
     * against downloaded 7 with apiMinVersion 6 gives a forced install dialog, while apiMinVersion
     * 4 gives an optional one. It returns true only when the downloaded version is newer.
     */
    public boolean checkLocalUpdate() {
        boolean hasLocalUpdate = false;
        AppInfo downloadedAppInfo = mStorageModel.getUpdateFileInfo(mAppFileNamePre);
        if (downloadedAppInfo != null) {
            if (mLocalModel.getCurrentAppInfo().apiVersion < downloadedAppInfo.apiVersion) {
                hasLocalUpdate = true;
                if (mLocalModel.getCurrentAppInfo().apiVersion < downloadedAppInfo.apiMinVersion) {
                    mIsForceUpdate = true;
                    mMessageDialog.setType(MessageDialog.TYPE_ALERT_INSTALL_FORCE);
                    mUiControl.showMessageDialog(mMessageDialog,R.string.alert_install_force);
                } else {
                    mMessageDialog.setType(MessageDialog.TYPE_ALERT_INSTALL);
                    mUiControl.showMessageDialog(mMessageDialog,R.string.alert_install);
                }
            }
        }
        return hasLocalUpdate;
    }

    public void checkUpdate() {
        mNetModel.requestUpdate("https://app.updates.example/common/bootup_check.json", new UpdateCallBack() {

            @Override
            public void onSuccess(AppInfo appInfo) {
                mLocalModel.setNewAppInfo(appInfo);
                // Example: current 10, remote apiVersion 12 and apiMinVersion 11 set both need and
                // force. An androidMinVersion of 23 on SDK 21 marks the device as unsupported.
                mNeedUpdate = appInfo.apiVersion > mLocalModel.getCurrentAppInfo().apiVersion;
                mIsForceUpdate = appInfo.apiMinVersion > mLocalModel.getCurrentAppInfo().apiVersion;
                mNotSupportCurrentDevice = appInfo.androidMinVersion > Build.VERSION.SDK_INT;
                if (mIsForceUpdate) {
                    mHandler.removeCallbacks(mRunnable);
                    if (mNotSupportCurrentDevice) {
                        mMessageDialog.setType(MessageDialog.TYPE_DEVICE_NOT_SUPPORT);
                        mUiControl.showMessageDialog(mMessageDialog, R.string.device_not_support);
                    } else {
                        mMessageDialog.setType(MessageDialog.TYPE_ALERT_DOWNLOAD_FORCE);
                        mUiControl.showMessageDialog(mMessageDialog, R.string.alert_download_force);
                    }
                } else if (mNeedUpdate && !mNotSupportCurrentDevice){
                    mMessageDialog.setType(MessageDialog.TYPE_ALERT_DOWNLOAD);
                    mUiControl.showMessageDialog(mMessageDialog,R.string.alert_download);
                }else{
                    passUpdate();
                }
            }

            @Override
            public void onFailed(NetworkError networkError) {
                // Clearing the flags keeps passUpdate from exiting the app, so startup goes on
                // with the pending timer.
                mNeedUpdate = false;
                mIsForceUpdate = false;
                mNotSupportCurrentDevice = false;
                passUpdate();
            }
        });
    }

    public void executeUpdate() {
        // Any open prompt is replaced by the progress dialog, starting at 0.
        if (mMessageDialog.isShowing()) {
            mUiControl.closeMessageDialog(mMessageDialog);
        }
        mUiControl.showMessageDialog(mMessageDialog,R.string.alert_download_progress);
        mUiControl.updateMessageDialog(R.string.alert_download_progress, 0);

        // Uses the AppInfo stored by checkUpdate's onSuccess, so this only works after a
        // successful check.
        mNetModel.requestDownLoad(mLocalModel.getmNewAppInfo().androidAppUrl, mAppFileNamePre, new DownLoadCallBack() {
            @Override
            public void onSuccess(File file) {
                if (mMessageDialog.isShowing()) {
                    mUiControl.closeMessageDialog(mMessageDialog);
                }
                if (mIsForceUpdate) {
                    // A null file in a success callback is treated as lost storage permission. The
                    // message differs only by the force flag.
                    if (file == null) {
                        mMessageDialog.setType(MessageDialog.TYPE_ALERT_PERMISSION_LOST_FORCE);
                        mUiControl.showMessageDialog(mMessageDialog,R.string.alert_permission_lost_force);
                    } else {
                        mMessageDialog.setType(MessageDialog.TYPE_ALERT_INSTALL_FORCE);
                        mUiControl.showMessageDialog(mMessageDialog,R.string.alert_install_force);
                    }
                } else {
                    if (file == null) {
                        mMessageDialog.setType(MessageDialog.TYPE_ALERT_PERMISSION_LOST);
                        mUiControl.showMessageDialog(mMessageDialog,R.string.alert_permission_lost);
                    } else {
                        mMessageDialog.setType(MessageDialog.TYPE_ALERT_INSTALL);
                        mUiControl.showMessageDialog(mMessageDialog,R.string.alert_install);
                    }
                }
            }

            @Override
            public void onFailed(NetworkError networkError) {
                if (mMessageDialog.isShowing()) {
                    mUiControl.closeMessageDialog(mMessageDialog);
                }
                mMessageDialog.setType(MessageDialog.TYPE_DOWNLOAD_FAILED);
                mUiControl.showMessageDialog(mMessageDialog,R.string.download_failed);
            }

            @Override
            public void onProgress(int progress) {
                // Each progress event sets the type back to progress, so the dialog's type matches
                // what it shows during the download.
                mMessageDialog.setType(MessageDialog.TYPE_ALERT_DOWNLOAD_PROGRESS);
                mUiControl.updateMessageDialog(R.string.alert_download_progress, progress);
            }
        });
    }

    /**
     * When the update is forced, declining it shows a toast and ends the app. Otherwise the dialog
     * just closes and startup goes on.
     */
    public void passUpdate() {
        if (mMessageDialog.isShowing()) {
            mUiControl.closeMessageDialog(mMessageDialog);
        }
        if (mIsForceUpdate) {
            mUiControl.showToast(sActivity,R.string.force_update_cancel_toast);
            this.stop();
        }
    }

    public void installNewApp() {
        // The downloaded file is checked before installing. If the check fails, a bad-file dialog
        // is shown and no install intent is sent.
        if (!AppUtils.checkApkSecurity(mStorageModel.getUpdateFile(mAppFileNamePre))) {
            mMessageDialog.setType(MessageDialog.TYPE_ALERT_BAD_UPDATE_FILE);
            mUiControl.showMessageDialog(mMessageDialog,R.string.alert_bad_update_file);
            return;
        }

        sActivity.getPreferences(Context.MODE_PRIVATE).edit().putInt("first_start",0).apply();
        Intent i = new Intent(Intent.ACTION_VIEW);
        // Opens the APK through a file URI with the package-archive MIME type, which hands it to
        // the system installer.
        i.setDataAndType(Uri.fromFile(StorageModel.getStorageModel(sActivity).getUpdateFile(mAppFileNamePre)),
                "application/vnd.android.package-archive");
        sActivity.startActivity(i);
    }

    public void backPressed(boolean fromSoftButton) {
        InputMethodManager imm = (InputMethodManager)sActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // getCurrentFocus can be null when nothing has focus, so the NullPointerException is
        // caught and logged instead of crashing.
        if(imm.isActive()){
            try {
                imm.hideSoftInputFromWindow(sActivity.getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
            }catch(NullPointerException e){
                Log.e("FlowControl","backPressed meets null pointer exception.");
            }

        }
        // From the soft button, goBack's result is ignored. From the hardware key, a false result
        // means there is nothing left to go back to, so the exit prompt is shown.
        if (fromSoftButton) {
            mUiControl.goBack();
        } else if (!mUiControl.goBack()) {
            mMessageDialog.setType(MessageDialog.TYPE_ALERT_EXIT);
            mUiControl.showMessageDialog(mMessageDialog, R.string.alert_exit);
        }
    }

    public void exitGuide() {
        mUiControl.closeGuideView();
    }

    public void stop() {
        if (mMessageDialog.isShowing()) {
            mUiControl.closeMessageDialog(mMessageDialog);
        }
        mNetModel.stopNetWork();
        sActivity.finish();
        // System.exit(0) ends the process after finish(), so no code after stop runs.
        System.exit(0);
    }

    public void checkClean() {
        // The singleton is cleared first, so a later getFlowControl builds a new instance with the
        // current sActivity. Each model is null-checked before its clean call.
        sFlowControl = null;
        if (mUiControl != null) {
            mUiControl.clean();
        }
        if (mNetModel != null) {
            mNetModel.clean();
        }
        if (mLocalModel != null) {
            mLocalModel.clean();
        }
        if (mStorageModel != null) {
            mStorageModel.clean();
        }
    }
}
