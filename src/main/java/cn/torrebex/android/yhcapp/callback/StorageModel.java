/*
 * A single shared instance that keeps app state on the device: login, gesture and polling values
 * in a private preferences file named "torrebex", banner images and other downloads in an
 * app-private directory, and update packages in a hidden folder on external storage. setContext
 * must run before any preference or file method, because it fills the static fields those methods
 * read; until then they throw a NullPointerException. Each setter commits with apply(), so the
 * disk write happens in the background while later reads see the new value at once. File methods
 * send a directory to external storage only when its name equals AppUrl's update directory; any
 * other name goes to the internal one.
 */
package cn.torrebex.android.yhcapp.callback;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import cn.torrebex.android.yhcapp.model.structures.AppUrl;
import cn.torrebex.android.yhcapp.model.structures.Banner;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import kotlin.ranges.IntRange;
import kotlin.text.StringsKt;

/**
 * 本地存储: SharedPreferences 中的登录/手势信息以及内部、外部存储中的文件.
 */
public final class StorageModel {
    /**
     * Both public fields refer to the same object, so callers may use either name.
     */
    public static final StorageModel INSTANCE = new StorageModel();
    public static final StorageModel instance = INSTANCE;
    private static final String SHARED_PREFERENCES_NAME = "torrebex";
    private static final String SAVED_FIRST_LOGIN_TIME = "first_login_time";
    private static final String SAVED_GESTURE_PATTERN = "gesture_pattern";
    private static final String SAVED_UUID = "uuid";
    private static final String SAVED_USER_PHONE = "phone_number";
    private static final String SAVED_USER_NAME = "user_name";
    private static final String SAVED_USER_ID_CARD = "user_id_card";
    private static final String SAVED_SESSION_ID = "session_id";
    private static final String SAVED_GESTURE_FAILED_TIMES = "gesture_failed_times";
    private static final String SAVED_NOTIFICATION_IDS = "notification_ids";
    private static final String SAVED_NEW_VOUCHERS_REQUEST_TIME = "new_vouchers_request_time";
    private static final String SAVED_NOTIFICATION_REQUEST_TIME = "notification_request_time";
    private static final String SAVED_GESTURE_SETTING_ENABLED = "gesture_setting_enabled";
    /**
     * The four static fields below stay null until setContext assigns them, and every later call
     * to setContext replaces all four.
     */
    private static String mExternalPath;
    private static File mInternalDir;
    private static Context mContext;
    private static SharedPreferences sharedPreference;


    private StorageModel() {
    }

    /**
     * If the external storage root is /sdcard, the download path becomes
     * /sdcard/.TorreBexDownLoad. The path is only built here, and no folder is created.
     */
    public final void setContext(Context context) {
        mContext = context;
        sharedPreference = mContext.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
        mExternalPath = Environment.getExternalStorageDirectory().getAbsolutePath() +
                File.separator + ".TorreBexDownLoad";
        // getDir opens the private "yhc" directory, creating it if needed. It becomes the base for
        // banners and every other non-update download.
        mInternalDir = mContext.getDir("yhc", Context.MODE_PRIVATE);
    }

    public final void saveVersion(int version) {
        sharedPreference.edit().putInt("version", version).apply();
    }

    public final int getSavedVersion() {
        // Returns 0 until a version has been saved.
        return sharedPreference.getInt("version", 0);
    }

    public final String getSHARED_PREFERENCES_NAME() {
        return SHARED_PREFERENCES_NAME;
    }

    public final void setFirstLoginTime(long time) {
        sharedPreference.edit().putLong(SAVED_FIRST_LOGIN_TIME, time).apply();
    }

    public final long getFirstLoginTime() {
        // A value of 0 means nothing was ever stored or clearLoginInfo has reset it.
        return sharedPreference.getLong(SAVED_FIRST_LOGIN_TIME, 0);
    }

    public final String getSAVED_FIRST_LOGIN_TIME() {
        return SAVED_FIRST_LOGIN_TIME;
    }

    public final void setPattern(String pattern) {
        sharedPreference.edit().putString(SAVED_GESTURE_PATTERN, pattern).apply();
    }

    public final String getSavedPattern() {
        // Returns an empty string when no pattern is set; clearLoginInfo also stores an empty
        // string.
        return sharedPreference.getString(SAVED_GESTURE_PATTERN, "");
    }

    public final String getSAVED_GESTURE_PATTERN() {
        return SAVED_GESTURE_PATTERN;
    }

    public final void saveUuid(String uuid) {
        sharedPreference.edit().putString(SAVED_UUID, uuid).apply();
    }

    public final String getSavedUuid() {
        return sharedPreference.getString(SAVED_UUID, "");
    }

    public final String getSAVED_UUID() {
        return SAVED_UUID;
    }

    public final void setUserPhone(String phone) {
        sharedPreference.edit().putString(SAVED_USER_PHONE, phone).apply();
    }

    public final String getSavedUserPhone() {
        return sharedPreference.getString(SAVED_USER_PHONE, "");
    }

    public final String getSAVED_USER_PHONE() {
        return SAVED_USER_PHONE;
    }

    public final void setUserName(String name) {
        // An empty string or the literal text "null" is ignored, so an earlier saved name
        // survives. A null argument throws a NullPointerException at length().
        if (name.length() > 0 && !name.equals("null")) {
            sharedPreference.edit().putString(SAVED_USER_NAME, name).apply();
        }
    }

    public final String getUserName() {
        return sharedPreference.getString(SAVED_USER_NAME, "");
    }

    public final String getSAVED_USER_NAME() {
        return SAVED_USER_NAME;
    }

    public final void setUserIdCard(String idCard) {
        // This uses the same guard as setUserName: empty or "null" input leaves the stored value
        // unchanged.
        if (idCard.length() > 0 && !idCard.equals("null")) {
            sharedPreference.edit().putString(SAVED_USER_ID_CARD, idCard).apply();
        }
    }

    public final String getUserIdCard() {
        return sharedPreference.getString(SAVED_USER_ID_CARD, "");
    }

    public final String getSAVED_USER_ID_CARD() {
        return SAVED_USER_ID_CARD;
    }

    public final void setSessionId(String sessionId) {
        sharedPreference.edit().putString(SAVED_SESSION_ID, sessionId).apply();
    }

    public final String getSavedSessionId() {
        return sharedPreference.getString(SAVED_SESSION_ID, "");
    }

    public final String getSAVED_SESSION_ID() {
        return SAVED_SESSION_ID;
    }

    public final void setGestureFailedTimes(int times) {
        sharedPreference.edit().putInt(SAVED_GESTURE_FAILED_TIMES, times).apply();
    }

    /**
     * Returns 0 when no failures have been recorded.
     */
    public final int getGestureFailedTimes() {
        return sharedPreference.getInt(SAVED_GESTURE_FAILED_TIMES, 0);
    }

    public final String getSAVED_GESTURE_FAILED_TIMES() {
        return SAVED_GESTURE_FAILED_TIMES;
    }

    public final void setNotificationList(String ids) {
        sharedPreference.edit().putString(SAVED_NOTIFICATION_IDS, ids).apply();
    }

    public final List<String> getNotificationList() {
        // Splits the stored text on ";" with no limit and no case folding. "a;b;" gives ["a", "b",
        // ""], and a missing value gives a one-item list [""], not an empty list.
        return StringsKt.split(sharedPreference.getString(SAVED_NOTIFICATION_IDS, ""),
                new String[]{";"}, false, 0);
    }

    public final String getSAVED_NOTIFICATION_IDS() {
        return SAVED_NOTIFICATION_IDS;
    }

    public final void setNewVouchersRequestTime(long time) {
        sharedPreference.edit().putLong(SAVED_NEW_VOUCHERS_REQUEST_TIME, time).apply();
    }

    public final long getNewVouchersRequestTime() {
        return sharedPreference.getLong(SAVED_NEW_VOUCHERS_REQUEST_TIME, 0);
    }

    public final String getSAVED_NEW_VOUCHERS_REQUEST_TIME() {
        return SAVED_NEW_VOUCHERS_REQUEST_TIME;
    }

    public final void setNotificationRequestTime(long time) {
        sharedPreference.edit().putLong(SAVED_NOTIFICATION_REQUEST_TIME, time).apply();
    }

    public final long getNotificationRequestTime() {
        return sharedPreference.getLong(SAVED_NOTIFICATION_REQUEST_TIME, 0);
    }

    public final String getSAVED_NOTIFICATION_REQUEST_TIME() {
        return SAVED_NOTIFICATION_REQUEST_TIME;
    }

    public final void setGestureSettingEnabled(boolean state) {
        sharedPreference.edit().putBoolean(SAVED_GESTURE_SETTING_ENABLED, state).apply();
    }

    public final boolean isGestureSettingEnabled() {
        // Defaults to true, so the gesture setting counts as enabled unless it was explicitly
        // turned off.
        return sharedPreference.getBoolean(SAVED_GESTURE_SETTING_ENABLED, true);
    }

    public final String getSAVED_GESTURE_SETTING_ENABLED() {
        return SAVED_GESTURE_SETTING_ENABLED;
    }

    /**
     * Pattern and phone are overwritten with empty strings. Name and ID card must be removed
     * instead, because their setters refuse empty input. Uuid, session id and the failure counter
     * are left as they are.
     */
    public final void clearLoginInfo() {
        setPattern("");
        setUserPhone("");
        sharedPreference.edit().remove(SAVED_USER_NAME).remove(SAVED_USER_ID_CARD).apply();
        // Zero matches the default that getFirstLoginTime returns for a missing key.
        setFirstLoginTime(0);
    }

    /**
     * 删除 Banner 图片目录中不再被列表引用的图片(通过图片 url 的文件名判断).
     */
    public final void updateBannersStorage(@NonNull ArrayList<Banner> list) {
        // listFiles returns null when the banner directory does not exist, and then nothing is
        // deleted.
        File[] files = (new File(mInternalDir, AppUrl.INSTANCE.getBannerDir())).listFiles();
        if (files != null) {
            int count = files.length;
            for (int index = 0; index < count; ++index) {
                File file = files[index];
                boolean validity = false;
                Iterator<Banner> iterator = list.iterator();

                while (iterator.hasNext()) {
                    Banner banner = iterator.next();
                    String url = banner.getUrl();
                    // A file is kept when its name equals the text after the last "/" of some
                    // banner url, so "a/b/c.png" matches the file "c.png". A url with no slash is
                    // compared whole.
                    if (file.getName().equals(StringsKt.substringAfterLast(url, "/", url))) {
                        validity = true;
                        break;
                    }
                }

                // An empty banner list leaves no file marked valid, so every file in the directory
                // is deleted.
                if (!validity) {
                    file.delete();
                }
            }
        }
    }
    @NonNull
    public final ArrayList<File> getSavedBanners() {
        ArrayList<File> images = new ArrayList<>();
        // File order follows listFiles, which does not guarantee any order. A missing directory
        // yields an empty list.
        File[] files = (new File(mInternalDir, AppUrl.INSTANCE.getBannerDir())).listFiles();
        if (files != null) {
            int count = files.length;
            for (int index = 0; index < count; ++index) {
                images.add(files[index]);
            }
        }
        return images;
    }
    @Nullable
    public final File getSavedFile(@NonNull String name, @NonNull String destDirName) {
        // Only builds the path; the file may not exist. The internal/external choice matches
        // saveFileFromBytes, so files saved there are found here.
        if (!destDirName.equals(AppUrl.INSTANCE.getUpdateDir())) {
            return new File(mInternalDir, File.separator + destDirName + File.separator + name);
        } else {
            return new File(mExternalPath + File.separator + destDirName + File.separator + name);
        }
    }

    @Nullable
    public final File saveFileFromBytes(@NonNull String name, @NonNull String destDirName,
                                        @NonNull byte[] bytes) {
        File file = null;
        FileOutputStream out = null;
        File dir;
        // The same directory choice as getSavedFile, so a file written here can be looked up there
        // by name and directory.
        if (!destDirName.equals(AppUrl.INSTANCE.getUpdateDir())) {
            dir = new File(mInternalDir, destDirName);
        } else {
            dir = new File(mExternalPath, destDirName);
        }
        // Missing parent directories are created before the write.
        if (!dir.exists()) dir.mkdirs();
        File destFile = new File(dir, name);
        // 更新目录以外已存在的文件直接复用, 不再重新写入
        if (destFile.exists()
                && !destDirName.equals(AppUrl.INSTANCE.getUpdateDir())) {
            file = destFile;
        } else {
            try {
                // Reached for every update-directory file and for other files that do not exist
                // yet, so update packages are always overwritten with the new bytes.
                out = new FileOutputStream(destFile);
                out.write(bytes);
                file = destFile;
            } catch (FileNotFoundException e) {
                // 写入失败时返回 null
            } catch (IOException e) {
                // 写入失败时返回 null
            } finally {
                try {
                    // The stream is closed in finally whether the write succeeded or failed.
                    if (out != null) out.close();
                } catch (IOException e) {
                    // 忽略关闭失败
                }
            }
        }
        // Returns the existing or written file, or null when opening or writing threw.
        return file;
    }

    @Nullable
    public final File setUpdateFile(@NonNull String FileName, @NonNull byte[] fileBinary) {
        // On API 23 and above the storage permission is granted at runtime. Without it the method
        // returns null before touching the disk; below API 23 it is granted at install time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (mContext.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                return null;
            }
        }
        File file = new File(mExternalPath + File.separator + AppUrl.INSTANCE.getUpdateDir()
                + File.separator + FileName);
        // The parent is the update folder under the external path. It is created here because
        // FileOutputStream does not create missing directories.
        file.getParentFile().mkdirs();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(fileBinary);
            return file;
        } catch (Exception e) {
            return null;
        } finally {
            try {
                if (out != null) out.close();
            } catch (IOException e) {
                // 忽略关闭失败
            }
        }
    }

    @NonNull
    public final File getUpdateFile(@NonNull String fileName) {
        // Builds the same path setUpdateFile writes to, without checking existence or permission.
        return new File(mExternalPath + File.separator + AppUrl.INSTANCE.getUpdateDir()
                + File.separator + fileName);
    }

    @Nullable
    public final AppInfo getUpdateFileInfo(@NonNull String fileName) {
        // Returns null when read permission is missing on API 23 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (mContext.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                return null;
            }
        }
        mContext.getPackageManager().getPackageArchiveInfo(mExternalPath
                + File.separator + AppUrl.INSTANCE.getUpdateDir()
                + File.separator + fileName, PackageManager.GET_ACTIVITIES);
        // 安装包信息不做解析, 始终返回 null
        return null;
    }

    /**
     * Writes the first three items to keys secure1, secure2 and secure3. Trace: i=1 writes
     * list[0], the check 1 != 3 increments i, and the loop stops after i=3 writes list[2]. A list
     * shorter than three throws IndexOutOfBoundsException; extra items are ignored.
     */
    public final void saveSecureItems(@NonNull LinkedList<String> list) {
        if (mContext != null) {
            int i = 1;
            do {
                sharedPreference.edit().putString("secure" + i, list.get(i - 1)).apply();
            } while (i++ != 3);
        }
    }

    /**
     * Returns an empty list if setContext has not run, null if any of the three keys is missing or
     * empty, and otherwise the three values in key order.
     */
    @Nullable
    public final LinkedList<String> getSecureItems() {
        LinkedList<String> list = new LinkedList<>();
        if (mContext != null) {
            // IntRange(1, 3) includes both ends, matching the three keys that saveSecureItems
            // writes.
            Iterable<Integer> range = new IntRange(1, 3);
            ArrayList<String> secures = new ArrayList<>(10);
            Iterator<Integer> rangeIterator = range.iterator();
            while (rangeIterator.hasNext()) {
                int i = rangeIterator.next();
                secures.add(sharedPreference.getString("secure" + i, ""));
            }
            Iterator<String> secureIterator = secures.iterator();
            while (secureIterator.hasNext()) {
                String secure = secureIterator.next();
                // One empty item, such as a key never saved, rejects the whole set instead of
                // returning a partial list.
                if (secure.length() == 0) {
                    return null;
                }
                list.add(secure);
            }
            return list;
        }
        return list;
    }
}
