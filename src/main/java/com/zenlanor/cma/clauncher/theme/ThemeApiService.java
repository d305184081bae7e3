/*
 * Started-only service that asks the server for launcher version info on a background thread. It
 * always answers with one local broadcast, which carries url, md5 and size only when the server
 * offers a download.
 */
package com.zenlanor.cma.clauncher.theme;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.zenlanor.cma.clauncher.theme.app.R;
import com.zenlanor.cma.clauncher.util.AppUtils;

import org.json.JSONObject;

import java.net.URL;

public class ThemeApiService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients can only start this service, not bind to it.
        return null;
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        // Any other action is ignored and no broadcast is sent.
        if ("cyou.cma.clauncher.theme.check.version".equals(intent.getAction())) {
            new Thread() {
                @Override
                public void run() {
                    checkVersion(intent.getExtras());
                }
            }.start();
        }
        return START_NOT_STICKY;
    }

    private void checkVersion(Bundle bundle) {
        Intent result = new Intent("cyou.cma.clauncher.theme.version.callback");
        try {
            String server = getString(R.string.server_url);
            // The query holds the caller's version, apkType, channel and sdkVersion. The two
            // strings are percent-encoded.
            URL url = new URL(server + "version?version=" + bundle.getInt("version")
                    + "&apkType=" + Uri.encode(bundle.getString("apkType"))
                    + "&channel=" + Uri.encode(bundle.getString("channel"))
                    + "&sdkVersion=" + bundle.getInt("sdkVersion"));
            JSONObject answer = new JSONObject(AppUtils.readText(url.openStream()));
            if (answer.has("url")) {
                // A relative url from the server is resolved against server_url, giving
                // DownloadService an absolute address.
                result.putExtra("url", new URL(new URL(server), answer.getString("url")).toString());
                result.putExtra("md5", answer.getString("md5"));
                result.putExtra("size", answer.getInt("size"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sent even after an error, so listeners always get an answer. A missing url extra means
        // no download is offered.
        LocalBroadcastManager.getInstance(this).sendBroadcast(result);
    }
}
