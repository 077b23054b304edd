/*
 * Plain data holder: public fields carry the channel, version ranges, app URL and timestamp, with
 * no logic.
 */
package cn.torrebex.android.yhcapp.model.structure;

/**
 * 描述应用程序的channelId，版本号等一些相关信息
 */
public class AppInfo {
    public String channelId;
    public int apiVersion;
    public int apiMinVersion;
    public int androidVersion;
    public int androidMinVersion;
    public String androidAppUrl;
    public double timestamp;
}
