/*
 * Holds one lazily created, process-wide instance that stores the current and the new app version
 * info, plus a fixed web address.
 */
package cn.torrebex.android.yhcapp.model;

import cn.torrebex.android.yhcapp.model.structure.AppInfo;

public class LocalModel {

    private static LocalModel sLocalModel = null;

    // 当前版本的相关信息。
    private AppInfo mCurrentAppInfo = null;

    // 新版本的相关信息。
    private AppInfo mNewAppInfo = null;

    // 私有的
    private LocalModel() {
    }

    public static LocalModel getLocalModel() {
        if (sLocalModel == null) {
            sLocalModel = new LocalModel();
        }
        return sLocalModel;
    }

    /**
     * Null is ignored, so any value stored earlier stays in place; setNewAppInfo follows the same
     * rule.
     */
    public void setCurrentAppInfo(AppInfo appInfo) {
        if (appInfo != null) {
            mCurrentAppInfo = appInfo;
        }
    }

    public AppInfo getCurrentAppInfo() {
        return mCurrentAppInfo;
    }

    public void setNewAppInfo(AppInfo appInfo) {
        if (appInfo != null) {
            mNewAppInfo = appInfo;
        }
    }

    public AppInfo getmNewAppInfo() {
        return mNewAppInfo;
    }

    public String getWebUrl() {
        return "http://m.shop.example/?srcapp=yhc_android&srclab=";
    }

    /**
     * Only drops the static reference, so the next getLocalModel call builds a fresh instance with
     * both infos null, while callers still holding the old instance keep its values.
     */
    public void clean(){
        sLocalModel =  null;
    }
}
