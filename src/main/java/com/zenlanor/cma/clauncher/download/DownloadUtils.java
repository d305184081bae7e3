/*
 * Static helpers that read installed version codes, compare them with the minimum launcher version
 * resource, and find a finished download through the preferences DownloadService writes.
 */
package com.zenlanor.cma.clauncher.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.zenlanor.cma.clauncher.theme.app.R;

import java.io.File;

public class DownloadUtils {

    public static int getVersionCode(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // -1 marks a package that is not installed.
            return -1;
        }
    }

    public static boolean needsUpdate(Context context, int version) {
        // Example: with min_launcher_version 7, version 5 needs an update and version 7 does not.
        return version < context.getResources().getInteger(R.integer.min_launcher_version);
    }

    public static String getDownloadedApk(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("download_record", Context.MODE_PRIVATE);
        String dstFile = preferences.getString("dst_file", "");
        // Only a status-4 record whose file still exists counts; otherwise the result is an empty
        // string, not null.
        return preferences.getInt("status", 0) == 4 && new File(dstFile).exists() ? dstFile : "";
    }
}
