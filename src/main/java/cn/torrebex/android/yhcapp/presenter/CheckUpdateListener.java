/*
 * Reacts to a message dialog's buttons for an activity held from construction; only the positive
 * answer acts.
 */
package cn.torrebex.android.yhcapp.presenter;

import android.app.Activity;

final class CheckUpdateListener implements MessageDialog.OnDialogResultListener {
    final Activity context;

    CheckUpdateListener(final Activity context) {
        this.context = context;
    }

    @Override
    public void onPositive() {
        // The result is set before finish so the caller receives it as cancelled.
        context.setResult(Activity.RESULT_CANCELED);
        context.finish();
    }

    @Override
    public void onNegative() {

    }
}
