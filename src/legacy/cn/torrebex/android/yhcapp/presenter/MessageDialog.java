/*
 * Modal dialog whose two buttons drive the update flow held by FlowControl. The int type given
 * through setType decides what each button calls: stop, passUpdate, executeUpdate, installNewApp,
 * or one of the two permission steps. The same type can map to different calls on each button. For
 * example, TYPE_DOWNLOAD_FAILED gives passUpdate on both buttons, while
 * TYPE_ALERT_PERMISSION_DENIED requests permissions on positive and skips that request on
 * negative.
 */
package cn.torrebex.android.yhcapp.presenter;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import cn.torrebex.android.yhcapp.R;

public class MessageDialog extends Dialog implements View.OnClickListener {

    /**
     * Set only in onCreate, so onClick depends on the dialog having been created (shown) before
     * any button is pressed.
     */
    private FlowControl mFlowControl;
    private int mType;

    /**
     * Type codes run from -2 to 9; setType does not check them, and onClick only reacts to the
     * values listed here.
     */
    public final static int TYPE_DEVICE_NOT_SUPPORT = -2,
                            TYPE_DOWNLOAD_FAILED = -1,
                            TYPE_ALERT_DOWNLOAD = 0,
                            TYPE_ALERT_INSTALL = 1,
                            TYPE_ALERT_DOWNLOAD_PROGRESS = 2,
                            TYPE_ALERT_EXIT = 3,
                            TYPE_ALERT_DOWNLOAD_FORCE = 4,
                            TYPE_ALERT_INSTALL_FORCE = 5,
                            TYPE_ALERT_PERMISSION_DENIED = 6,
                            TYPE_ALERT_PERMISSION_LOST_FORCE = 7,
                            TYPE_ALERT_PERMISSION_LOST = 8,
                            TYPE_ALERT_BAD_UPDATE_FILE = 9;

    public MessageDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFlowControl = FlowControl.getFlowControl();
    }

    @Override
    public void onBackPressed() {}

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_view_negative:
                // Negative button: forced and unsupported-device types stop the flow, and
                // permission-denied moves on via afterRequestPermissions. Every other type falls
                // to passUpdate.
                switch (mType) {
                    case TYPE_ALERT_DOWNLOAD_FORCE:
                    case TYPE_ALERT_INSTALL_FORCE:
                    case TYPE_ALERT_PERMISSION_LOST_FORCE:
                    case TYPE_DEVICE_NOT_SUPPORT:
                        mFlowControl.stop();
                        break;
                    case TYPE_ALERT_PERMISSION_DENIED:
                        mFlowControl.afterRequestPermissions();
                        break;
                    default:
                        mFlowControl.passUpdate();
                        break;
                }
                break;
            case R.id.bt_view_positive:
                // Positive button has no default. TYPE_ALERT_DOWNLOAD_PROGRESS (2) is the one
                // constant not listed, so a positive click with type 2 does nothing.
                switch(mType) {
                    case TYPE_ALERT_DOWNLOAD:
                    case TYPE_ALERT_DOWNLOAD_FORCE:
                    case TYPE_ALERT_BAD_UPDATE_FILE:
                        mFlowControl.executeUpdate();
                        break;
                    case TYPE_ALERT_INSTALL_FORCE:
                    case TYPE_ALERT_INSTALL:
                        mFlowControl.installNewApp();
                        break;
                    case TYPE_DOWNLOAD_FAILED:
                    case TYPE_ALERT_PERMISSION_LOST:
                        mFlowControl.passUpdate();
                        break;
                    case TYPE_ALERT_PERMISSION_DENIED:
                        mFlowControl.doRequestPermissions();
                        break;
                    case TYPE_ALERT_EXIT:
                    case TYPE_ALERT_PERMISSION_LOST_FORCE:
                    case TYPE_DEVICE_NOT_SUPPORT:
                        mFlowControl.stop();
                        break;
                }
                break;
        }
    }

    /**
     * Must be set before a click is handled; the field's default of 0 equals TYPE_ALERT_DOWNLOAD.
     */
    public void setType(int type) {
        mType = type;
    }

    public int getType() {
        return mType;
    }

}
