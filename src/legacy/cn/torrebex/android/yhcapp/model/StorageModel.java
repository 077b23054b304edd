/*
 * Reads and writes update packages in the "update" subfolder of a hidden directory on external
 * storage, the place where NetModel saves downloads, through a single shared instance.
 * getUpdateFile only builds the path. setUpdateFile writes bytes there. getUpdateFileInfo pairs
 * the archive's version code with API_MIN_VERSION from this app's manifest meta-data. On Android M
 * and later, writing and reading each check the matching storage permission first and return null
 * without it.
 */
package cn.torrebex.android.yhcapp.model;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import cn.torrebex.android.yhcapp.model.structure.AppInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class StorageModel {

    private static StorageModel sStorageModel = null;
    private String mInternalPath = null;
    private Context mContext = null;

    private StorageModel(Context context) {
        mContext = context;
        mInternalPath = Environment.getExternalStorageDirectory() + File.separator + ".TorreBexDownLoad";
    }

    /**
     * Only the first caller's context is kept.
     */
    public static StorageModel getStorageModel(Context context) {
        if (sStorageModel == null) {
            sStorageModel = new StorageModel(context);
        }
        return sStorageModel;
    }

    /**
     * Builds the path only; the file may not exist.
     */
    public File getUpdateFile(String fileName) {
        return new File(mInternalPath + "/update" + File.separator + fileName);
    }

    public File setUpdateFile(String fileName, byte[] file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (mContext.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                return null;
            }
        }
        File updateFile = new File(mInternalPath + "/update" + File.separator + fileName);
        // If the folders cannot be made, opening the stream throws and null is returned.
        updateFile.getParentFile().mkdirs();
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(updateFile);
            fos.write(file);
        } catch (Exception e) {
            // Null means either no permission or a failed write, and callers cannot tell which.
            return null;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }

        }
        return updateFile;
    }

    public AppInfo getUpdateFileInfo(String fileName) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (mContext.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) !=
                    PackageManager.PERMISSION_GRANTED) {
                return null;
            }
        }
        PackageManager pm = mContext.getPackageManager();
        // getPackageArchiveInfo returns null when the path is not a readable package, for example
        // when the file is absent.
        PackageInfo pinfo = pm.getPackageArchiveInfo(mInternalPath + "/update" + File.separator + fileName,
                PackageManager.GET_ACTIVITIES);
        int apiMinVersionCode = 0;

        try {
            // Any failure here, such as no meta-data, a missing key or non-numeric text, leaves
            // the value at 0. A value of "3" gives 3.
            String apiMinVersion = mContext.
                    getPackageManager().
                    getApplicationInfo(mContext.getPackageName(),
                            PackageManager.GET_META_DATA).metaData.getString("API_MIN_VERSION");
            apiMinVersionCode = Integer.parseInt(apiMinVersion);
        } catch (PackageManager.NameNotFoundException e) {

        } catch (Exception e) {
        }

        AppInfo appInfo = new AppInfo();
        // A missing archive or a minimum of 0 or less yields null. Otherwise apiVersion is the
        // archive's versionCode and apiMinVersion comes from this app's manifest, not from the
        // archive.
        if (pinfo == null || apiMinVersionCode <= 0) {
            appInfo = null;
        } else {
            appInfo.apiVersion = pinfo.versionCode;
            appInfo.apiMinVersion = apiMinVersionCode;
        }

        return appInfo;
    }

    /**
     * Dropping the instance makes the next getStorageModel call take a new context.
     */
    public void clean() {
        sStorageModel = null;
    }
}
