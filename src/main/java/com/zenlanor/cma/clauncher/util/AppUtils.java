/*
 * Holds stateless static helpers that the theme screen calls directly. Every installed-app check
 * goes through DownloadUtils.getVersionCode, and a code of -1 counts as absent. The launcher type
 * only ever selects between two package names.
 */
package com.zenlanor.cma.clauncher.util;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.zenlanor.cma.clauncher.download.DownloadUtils;
import com.zenlanor.cma.clauncher.model.LauncherInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public class AppUtils {

    /**
     * Type 1 gives the lite package. Any other value, such as 0 or 2, gives the full launcher
     * package.
     */
    public static String getLauncherPackage(Context context, int launcherType) {
        return launcherType == 1 ? "com.cma.launcher.lite" : "com.zenlanor.cma.clauncher";
    }

    public static boolean isLauncherInstalled(Context context, int launcherType) {
        return DownloadUtils.getVersionCode(context, getLauncherPackage(context, launcherType)) != -1;
    }

    public static boolean isGooglePlayInstalled(Context context) {
        // Play Store presence is judged the same way, by the version code of com.android.vending.
        return DownloadUtils.getVersionCode(context, "com.android.vending") != -1;
    }

    public static void installApk(Context context, File file) {
        // The archive MIME type routes the file to the system package installer.
        // FLAG_ACTIVITY_NEW_TASK lets a non-activity context start it.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static List<LauncherInfo> parseLaunchers(String json) {
        List<LauncherInfo> launchers = new ArrayList<>();
        // A malformed element or a missing required key stops parsing at that element, but the
        // launchers already added are kept. For example, if the third object lacks url, a list of
        // the first two is returned.
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                LauncherInfo launcher = new LauncherInfo();
                launcher.name = object.getString("name");
                // enabled is the only optional key and defaults to false. The other keys throw
                // when missing.
                launcher.enabled = object.optBoolean("enabled");
                launcher.url = object.getString("url");
                launcher.md5 = object.getString("md5");
                launcher.size = object.getInt("size");
                launchers.add(launcher);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return launchers;
    }

    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        // Looks up the platform's navigation_bar_height dimen by name. An id of 0 means it is not
        // defined, and the height is then 0.
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        // Both no active network and a network that is not connected count as unavailable.
        return info != null && info.isConnected();
    }

    public static String readText(InputStream in) throws IOException {
        try (Scanner scanner = new Scanner(in, "UTF-8")) {
            // The \A delimiter matches only at the start of input, so next returns the whole
            // stream as one token. Closing the scanner also closes the stream.
            return scanner.useDelimiter("\\A").next();
        }
    }

    public static String[] getPreviewImages(Context context) {
        try {
            // Gives the file names in the preview asset folder. A read failure gives an empty
            // array instead of an exception.
            return context.getAssets().list("preview");
        } catch (IOException e) {
            return new String[0];
        }
    }
}
