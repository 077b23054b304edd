/*
 * Process-wide singleton that owns the main activity's views. init(MainActivity) inflates the
 * splash view, the optional guide view and the main view once. The show and close methods then add
 * these views to the root FrameLayout or remove them, and set its background colour.
 * init(MessageDialog) relies on the LayoutInflater stored by the activity init, so it must run
 * afterwards. The message methods then write into the dialog view it created. clean drops the
 * singleton, so the next getUiControl builds a fresh, uninitialised instance.
 */
package cn.torrebex.android.yhcapp.presenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.Toast;

import cn.torrebex.android.yhcapp.R;
import cn.torrebex.android.yhcapp.view.GuideView;
import cn.torrebex.android.yhcapp.view.MainView;
import cn.torrebex.android.yhcapp.view.MessageDialogView;
import cn.torrebex.android.yhcapp.view.SplashView;

public class UiControl {

    private static UiControl sUiControl;

    private FrameLayout mRoot;
    private SplashView mSplashView;
    private GuideView mGuideView;
    private MainView mMainView;
    private MessageDialogView mMessageDialogView;

    private LayoutInflater mLayoutInflater;

    private UiControl() {

    }

    public static UiControl getUiControl() {
        if (null == sUiControl) {
            sUiControl = new UiControl();
        }
        return sUiControl;
    }

    public void init(MainActivity activity) {
        mRoot = (FrameLayout) activity.findViewById(R.id.fl_activity_main);
        mLayoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mSplashView = (SplashView) mLayoutInflater.inflate(R.layout.iv_view_splash,null);

        // The guide view is inflated only when the private preference first_start is 0 or absent.
        // Otherwise mGuideView stays null, which changeBackgroundColorForGuideView checks for.
        if (activity.getPreferences(Context.MODE_PRIVATE).getInt("first_start",0) == 0) {
            mGuideView = (GuideView) mLayoutInflater.inflate(R.layout.rl_view_guide,null);
            // The root layout is handed to the guide view through its tag.
            mGuideView.setTag(mRoot);
            mGuideView.init(activity);
            mGuideView.setLastImageOnClickListener(activity);
        }

        mMainView = (MainView) mLayoutInflater.inflate(R.layout.rl_view_main,null);
        mMainView.init();
        mMainView.setBackClickListener(activity);
    }

    public void init(MessageDialog dialog) {
        // Each call inflates a new view and replaces the single reference used later by
        // showMessageDialog and updateMessageDialog.
        mMessageDialogView = (MessageDialogView) mLayoutInflater.inflate(R.layout.dialog_message,null);
        mMessageDialogView.init();
        dialog.setContentView(mMessageDialogView);
        dialog.setCanceledOnTouchOutside(false);
        // The dialog itself is given to the view as its click listener, so button presses reach
        // MessageDialog.onClick.
        mMessageDialogView.setOnClickListener(dialog);
    }

    public void showSplashView() {
        mRoot.addView(mSplashView);
    }

    public void showGuideView() {
        mRoot.addView(mGuideView);
    }

    public void changeBackgroundColorForGuideView() {
        // No colour change when the guide was not inflated on this start.
        if (mGuideView != null) {
            mRoot.setBackgroundColor(GuideView.PICS_COLOR[0]);
        }
    }

    public void showMainView() {
        mRoot.addView(mMainView);
    }

    public void closeSplashView() {
        mRoot.removeView(mSplashView);
        // Uses the same last PICS_COLOR entry as closeGuideView, so the root background ends the
        // same whichever screen came before.
        mRoot.setBackgroundColor(GuideView.PICS_COLOR[GuideView.PICS_COLOR.length - 1]);
    }

    public void closeGuideView() {
        mRoot.removeView(mGuideView);
        mRoot.setBackgroundColor(GuideView.PICS_COLOR[GuideView.PICS_COLOR.length - 1]);
    }

    public void closeMainView() {
        mRoot.removeView(mMainView);
    }

    /**
     * Writes to the one shared message view, so the dialog passed must be the one given to
     * init(MessageDialog) for the text to appear in it.
     */
    public void showMessageDialog(MessageDialog dialog, int strId) {
        mMessageDialogView.setMessage(strId);
        dialog.show();
    }

    public void updateMessageDialog(int strId, int progress) {
        mMessageDialogView.setMessageWithProgress(strId, progress);
    }

    public void closeMessageDialog(MessageDialog dialog) {
        dialog.dismiss();
    }

    public void showToast(Context context, int strId) {
        Toast.makeText(context, strId, Toast.LENGTH_SHORT).show();
    }

    public void startLoadPage(String urlString) {
        mMainView.loadWebView(urlString);
    }

    public boolean goBack() {
        return mMainView.goBackWebView();
    }

    public void clean() {
        // Only clears the static reference. Views already added to the root stay where they are.
        sUiControl = null;
    }

}
