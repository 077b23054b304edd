/*
 * Runs the launch screen. created wires up the storage, network and data-store singletons and
 * loads or creates the stored secure item list. On Android M and later it asks for phone-state
 * permission before asking the network model for update info. A 3-second handler timer then either
 * shows the guide pager (when the saved version differs from the build) or raises mTimeUp. A
 * background closing thread, started after the update check, spins on that flag and opens
 * MainActivity. Update results can instead cancel the timer and show a dialog that opens the
 * download URL, closes the screen or goes on, with setResult reporting the outcome.
 */
package cn.torrebex.android.yhcapp.presenter;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Toast;

import cn.torrebex.android.yhcapp.BuildConfig;
import cn.torrebex.android.yhcapp.R;
import cn.torrebex.android.yhcapp.utils.SecurityUtils;
import cn.torrebex.android.yhcapp.callback.AppDataStore;
import cn.torrebex.android.yhcapp.callback.NetModel;
import cn.torrebex.android.yhcapp.callback.StorageModel;
import cn.torrebex.android.yhcapp.model.structures.MessageType;
import cn.torrebex.android.yhcapp.view.SplashView;

import com.umeng.analytics.MobclickAgent;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.LinkedList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;
import org.mvpro.presenter.ActivityPresenterImpl;

public final class SplashActivity extends ActivityPresenterImpl<SplashView> implements ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * Used both as the permission request code and as the forced-update download code, so
     * onRequestPermissionsResult and onActivityResult each read it in their own sense.
     */
    private final int REQUEST_CODE_FORCE = 1;
    private final int REQUEST_CODE_NORMAL = 2;
    /**
     * Milliseconds the handler waits before the timer runnable posted in afterRequestPermissions
     * runs.
     */
    private final long SPLASH_TIME = 3000;
    private final String UPDATE_FILE_NAME = "demoapp_" + BuildConfig.VERSION_NAME + ".apk";
    private boolean mIsForceUpdate;
    private boolean mNeedUpdate;
    private boolean mNotSupportCurrentDevice;
    /**
     * Written on the UI thread by the timer or checkUpdate and read in a loop by the closing
     * threads; volatile makes that write visible to the loop.
     */
    private volatile boolean mTimeUp;
    private Handler mHandler;
    /**
     * Holds a non-null value before afterRequestPermissions assigns the real timer, so
     * removeCallbacks always has a target.
     */
    private Runnable mRunnable;
    private Runnable mCloseRunnable;
    /**
     * A Thread can be started only once, so the failure path and the no-update path each get their
     * own thread; both run the same mCloseRunnable.
     */
    private Thread mClosingThread1;
    private Thread mClosingThread2;

    public SplashActivity() {
        mHandler = new Handler();
        mRunnable = NoOpRunnable.INSTANCE;
        mCloseRunnable = new Runnable() {
            @Override
            public final void run() {
                // spin until mTimeUp is set; an interrupt (the guide pages are shown) ends the thread
                while (!mTimeUp) {
                    if (Thread.currentThread().isInterrupted()) return;
                }
                
                // Starting an activity is UI work, so the transition is posted to the main thread
                // from this background thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        startActivity(new Intent(SplashActivity.this, MainActivity.class));
                        finish();
                    }
                });

                // Interrupts both closers, so the other one, if still spinning, sees the interrupt
                // and returns.
                mClosingThread1.interrupt();
                mClosingThread2.interrupt();
            }
        };
        mClosingThread1 = new Thread(mCloseRunnable);
        mClosingThread2 = new Thread(mCloseRunnable);
    }

    public final int getREQUEST_CODE_FORCE() {
        return REQUEST_CODE_FORCE;
    }

    public final int getREQUEST_CODE_NORMAL() {
        return REQUEST_CODE_NORMAL;
    }

    public final long getSPLASH_TIME() {
        return SPLASH_TIME;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Reaching page index 3 clicks the image at index 2, which onClick treats as the exit.
        // Swiping to position 3 calls get(2).performClick(), onClick matches get(2) and opens
        // MainActivity.
        if (position == 3)
            view.getPageImages().get(position - 1).performClick();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * There is no super call, so Back does nothing while the splash or guide is shown.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onClick(@Nullable View v) {
        // Only the image at index 2 leaves the guide; clicks on any other view fall through.
        if (v == view.getPageImages().get(2)) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    @Override
    public void created(@Nullable Bundle savedInstance) {
        // When this stored flag is set, the permission prompt, update check and timer are skipped,
        // and the launch intent's action is forwarded to MainActivity.
        if (AppDataStore.INSTANCE.getAssetExperienceCashClicked()) {
            initData();
            startActivity(new Intent(this, MainActivity.class).setAction(getIntent().getAction()));
            finish();
        } else {
            MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
            MobclickAgent.enableEncrypt(true);

            initData();

            // The running build's version code goes into getNewAppInfo so checkUpdate can compare
            // it with the values in getOldAppInfo.
            AppDataStore.INSTANCE.getNewAppInfo().setVersionCode(BuildConfig.VERSION_CODE);
            try {
                // The channel comes from the UMENG_CHANNEL manifest meta-data; if the package
                // lookup throws NameNotFoundException, "demoapp" is used.
                AppDataStore.INSTANCE.getNewAppInfo().setChannel(
                        getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData
                                .getString("UMENG_CHANNEL"));
            } catch (PackageManager.NameNotFoundException e) {
                AppDataStore.INSTANCE.getNewAppInfo().setChannel("demoapp");
            }

            // Runtime permission prompts exist only from Android M, so older versions go straight
            // to the update check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                checkPermissionsM();
            } else {
                afterRequestPermissions();
            }
        }
    }

    /**
     * Sets the contexts of the three singletons, loads or creates the secure item list, restores
     * the gesture failure count and then starts networking; both branches of created call it
     * before anything else.
     */
    private void initData() {
        StorageModel.instance.setContext(getApplicationContext());
        NetModel.instance.setContext(this);
        AppDataStore.INSTANCE.setContext(this);

        LinkedList<String> temp = StorageModel.instance.getSecureItems();
        // Null means no list has been saved yet, so one is built from device info and persisted;
        // later launches reuse the saved list.
        if (temp == null) {
            AppDataStore.INSTANCE.setSecureItemList(SecurityUtils.INSTANCE.getDeviceInfo(this));
            int tempSize = AppDataStore.INSTANCE.getSecureItemList().size();
            // pad the list with random ids up to three entries
            for (int i = 2; i >= tempSize; i--) {
                // With 1 device item, i runs 2 then 1 and adds two random 64-bit hex values (up to
                // 16 digits, leading zeros dropped), making three in total; with 3 or more items
                // the loop adds nothing.
                String temp1 = new BigInteger(64, new SecureRandom()).toString(16);
                AppDataStore.INSTANCE.getSecureItemList().add(temp1);
            }


            StorageModel.instance.saveSecureItems(AppDataStore.INSTANCE.getSecureItemList());
        } else {
            AppDataStore.INSTANCE.setSecureItemList(temp);
        }

        AppDataStore.INSTANCE.setGesturePatternFailedTimes(StorageModel.instance.getGestureFailedTimes());

        NetModel.instance.startNetwork();
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void checkPermissionsM() {
        boolean readPhoneState = checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
        boolean showRequestRationaleRO = shouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE);
        // shouldShowRequestPermissionRationale is false both before the first request and after
        // the user chose not to be asked again, so those cases first get the dialog; a negative
        // answer continues without the permission.
        if (!readPhoneState) {
            if (showRequestRationaleRO) {
                requestPermissions();
            } else {
                MessageDialog dialog = new MessageDialog(this, MessageType.UPDATE_TWIN, new MessageDialog.OnDialogResultListener() {
                    @Override
                    public void onPositive() {
                        requestPermissions();
                    }

                    @Override
                    public void onNegative() {
                        afterRequestPermissions();
                    }
                });

                dialog.show();
                dialog.setCanceledOnTouchOutside(false);
                dialog.setMessage(getResources().getString(R.string.alert_permission_denied));
            }
        } else {
            afterRequestPermissions();
        }
    }

    private void requestPermissions() {
        // Activity.requestPermissions exists only from API 23, hence the guard inside this private
        // overload of the same name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_CODE_FORCE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NotNull String[] permissions, @NotNull int[] grantResults) {
        // The flow continues whether or not the permission was granted; grantResults is never
        // inspected.
        if (requestCode == REQUEST_CODE_FORCE) {
            afterRequestPermissions();
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void afterRequestPermissions() {
        // The update request and the 3-second timer run side by side. If the timer has already
        // shown the guide pager, no closing thread is started.
        NetModel.instance.requestUpdate(new RequestCallback() {
            @Override
            public void onSuccess(@NotNull JSONObject response) {
                AppDataStore.INSTANCE.updateAppInfo(response);
                checkUpdate(SplashActivity.this);
            }

            @Override
            public void onFailed(int code, @NotNull String errorMsg) {
                mNeedUpdate = false;
                mIsForceUpdate = false;
                mNotSupportCurrentDevice = false;
                passUpdate(SplashActivity.this);
                // A network failure counts as no update: the flags are cleared, RESULT_OK is set,
                // and a closer waits for the timer unless the guide pager is already visible.
                if (view.getViewPager().getVisibility() != View.VISIBLE) mClosingThread1.start();
            }
        });

        mRunnable = new Runnable() {
            @Override
            public final void run() {
                // A saved version that differs from the build shows the guide pager and records
                // the version. Interrupting the closers stops any that are spinning, so the user
                // leaves through the last page instead.
                if (StorageModel.instance.getSavedVersion() != BuildConfig.VERSION_CODE) {
                    view.getSplashImage().setVisibility(View.GONE);
                    view.getViewPager().setVisibility(View.VISIBLE);
                    StorageModel.instance.saveVersion(BuildConfig.VERSION_CODE);

                    mClosingThread1.interrupt();
                    mClosingThread2.interrupt();
                } else {
                    // Otherwise this raises the flag the closing thread waits on, and that thread
                    // then opens MainActivity.
                    mTimeUp = true;
                }
            }
        };
        mHandler.postDelayed(mRunnable, SPLASH_TIME);
    }

    /**
     * Sets three flags from getOldAppInfo against the build version and the device SDK, then takes
     * one branch. For example, old version 12 and min version 11 against build 10 set both need
     * and force; a min SDK above the device's also marks the device unsupported.
     */
    private void checkUpdate(Activity context) {
        //need update
        mNeedUpdate = AppDataStore.INSTANCE.getOldAppInfo().getVersionCode() > AppDataStore.INSTANCE.getNewAppInfo().getVersionCode();
        //force update
        mIsForceUpdate = AppDataStore.INSTANCE.getOldAppInfo().getMinVersionCode() > AppDataStore.INSTANCE.getNewAppInfo().getVersionCode();
        //check if device is supported.
        mNotSupportCurrentDevice = AppDataStore.INSTANCE.getOldAppInfo().getMinSdkVersion() > Build.VERSION.SDK_INT;

        final MessageDialog singleDialog = new MessageDialog(context, MessageType.UPDATE_SINGLE, null);
        final MessageDialog doubleDialog = new MessageDialog(context, MessageType.UPDATE_TWIN, null);

        if (mIsForceUpdate) {
            // Cancelling the timer keeps the guide pager from appearing behind the dialog; mTimeUp
            // is set so any closing thread sees the splash as over.
            mHandler.removeCallbacks(mRunnable);
            mTimeUp = true;

            if (mNotSupportCurrentDevice) {
                singleDialog.setOnDialogResultListener(new CheckUpdateListener(context));

                singleDialog.show();
                singleDialog.setCanceledOnTouchOutside(false);
                singleDialog.setMessage(context.getResources().getString(R.string.device_not_support));

            } else {
                doubleDialog.setOnDialogResultListener(new MessageDialog.OnDialogResultListener() {
                    @Override
                    public void onPositive() {
                        // Opens the download URL in another app; on return, onActivityResult
                        // finishes for this request code.
                        context.startActivityForResult(new Intent(Intent.ACTION_VIEW,
                                Uri.parse(AppDataStore.INSTANCE.getOldAppInfo().getDownloadUrl())), REQUEST_CODE_FORCE);
                    }

                    @Override
                    public void onNegative() {
                        // Declining a forced update closes the screen with RESULT_CANCELED.
                        context.setResult(RESULT_CANCELED);
                        context.finish();
                    }
                });

                doubleDialog.show();
                doubleDialog.setCanceledOnTouchOutside(false);
                doubleDialog.setMessage(context.getResources().getString(R.string.alert_download_force));
            }
        } else if (mNeedUpdate && !mNotSupportCurrentDevice) {

            // A non-forced update is offered only when the device meets the minimum SDK.
            mHandler.removeCallbacks(mRunnable);
            mTimeUp = true;

            doubleDialog.setOnDialogResultListener(new MessageDialog.OnDialogResultListener() {
                @Override
                public void onPositive() {
                    context.startActivityForResult(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(AppDataStore.INSTANCE.getOldAppInfo().getDownloadUrl())), REQUEST_CODE_NORMAL);
                }

                @Override
                public void onNegative() {
                    // mIsForceUpdate is false in this branch, so passUpdate reports RESULT_OK.
                    passUpdate(context);
                    context.startActivity(new Intent(SplashActivity.this, MainActivity.class));
                    context.finish();
                }
            });

            doubleDialog.show();
            doubleDialog.setCanceledOnTouchOutside(false);
            doubleDialog.setMessage(context.getResources().getString(R.string.alert_download));
        } else {
            // No update, or an unsupported device without a forced update, proceeds like the
            // failure path.
            passUpdate(context);
            if (view.getViewPager().getVisibility() != View.VISIBLE) mClosingThread2.start();
        }
    }

    private void passUpdate(Activity context) {
        // A forced update yields a toast and RESULT_CANCELED; otherwise the result is RESULT_OK.
        if (mIsForceUpdate) {
            Toast.makeText(context, R.string.force_update_cancel_toast, Toast.LENGTH_SHORT).show();
            context.setResult(RESULT_CANCELED);
        } else {
            context.setResult(RESULT_OK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Returning from a forced download ends this screen; returning from an optional one
        // continues to MainActivity. Other request codes are ignored.
        if (requestCode == REQUEST_CODE_FORCE) {
            finish();
        } else if (requestCode == REQUEST_CODE_NORMAL) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }
}
