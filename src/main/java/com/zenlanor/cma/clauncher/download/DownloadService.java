/*
 * Runs one resumable APK download on a background thread. State is kept in three files: a partial
 * file, a three-line config (url, md5, size) and the finished APK. A status code is stored in
 * shared preferences. Intents carry an action code: 0 reports the stored status, 1 starts a new
 * download, 2 continues the configured one, 3 pauses, 4 deletes everything. Each status change is
 * saved and then sent as a local broadcast carrying status and percent progress.
 */
package com.zenlanor.cma.clauncher.download;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.zenlanor.cma.clauncher.theme.app.R;
import com.zenlanor.cma.clauncher.util.AppUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

public class DownloadService extends Service {

    private SharedPreferences preferences;
    private File tmpFile;
    private File cfgFile;
    private File dstFile;
    // The running download; pause and cancel clear it, and its thread stops at the next read.
    private volatile Thread worker;

    @Override
    public void onCreate() {
        super.onCreate();
        File dir = getExternalFilesDir(null);
        tmpFile = new File(dir, "launcher.apk.tmp");
        cfgFile = new File(dir, "launcher.cfg");
        dstFile = new File(dir, "launcher.apk");
        preferences = getSharedPreferences("download_record", MODE_PRIVATE);
        // Records the three paths under download_record so DownloadUtils.getDownloadedApk can find
        // the finished APK without this service.
        preferences.edit().putString("tmp_file", tmpFile.getPath()).putString("cfg_file", cfgFile.getPath())
                .putString("dst_file", dstFile.getPath()).commit();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new Binder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int action = intent.getIntExtra("action", 0);
        String[] cfg = readCfg();
        // A new request with a different checksum drops the old partial file, so later bytes are
        // not appended to another build's data.
        if (action == 1 && worker == null) {
            String md5 = intent.getStringExtra("md5");
            if (cfg == null || !cfg[1].equals(md5)) {
                tmpFile.delete();
            }
            try (PrintWriter out = new PrintWriter(cfgFile)) {
                // The given url is resolved against server_url: a relative path joins the server
                // base, while an absolute URL replaces it.
                out.print(new URL(new URL(getString(R.string.server_url)), intent.getStringExtra("url")) + "\n"
                        + md5 + "\n" + intent.getIntExtra("size", 0));
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Reread so the worker uses what was just written. If the write failed, cfg stays as
            // it was before, or null.
            cfg = readCfg();
        }
        if ((action == 1 || action == 2) && worker == null && cfg != null) {
            final String[] download = cfg;
            worker = new Thread() {
                @Override
                public void run() {
                    download(this, download[0], download[1], Integer.parseInt(download[2]));
                }
            };
            // Status 1 is saved and broadcast before the thread runs, so listeners never see
            // progress ahead of the running state.
            setStatus(1);
            worker.start();
        } else if (action == 3 && worker != null) {
            // The worker notices it was replaced at its next read and returns without touching the
            // status, so status 2 stays.
            worker = null;
            setStatus(2);
        } else if (action == 4) {
            worker = null;
            tmpFile.delete();
            cfgFile.delete();
            dstFile.delete();
            setStatus(0);
        } else if (action == 0) {
            setStatus(preferences.getInt("status", 0));
        }
        return START_NOT_STICKY;
    }

    /**
     * Resumes from the current partial length. Only when the server answers 206 is data appended;
     * any other response rewrites the file from the start. Success needs an exact length, a
     * case-insensitive checksum match and a successful rename; these give status 4, everything
     * else gives status 5.
     */
    private void download(Thread self, String url, String md5, int size) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestProperty("Range", "bytes=" + tmpFile.length() + "-");
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(tmpFile,
                    connection.getResponseCode() == HttpURLConnection.HTTP_PARTIAL)) {
                byte[] buffer = new byte[8192];
                // Checking worker == self on each chunk lets pause, cancel or a newer worker stop
                // this thread within one buffer.
                for (int read; (read = in.read(buffer)) != -1 && worker == self; ) {
                    out.write(buffer, 0, read);
                    broadcast(1, progress(size));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A superseded worker leaves status and files to whoever replaced it.
        if (worker != self) {
            return;
        }
        worker = null;
        if (tmpFile.length() == size && md5.equalsIgnoreCase(md5(tmpFile)) && tmpFile.renameTo(dstFile)) {
            setStatus(4);
        } else {
            // A file at or past the expected size that failed the check cannot be resumed, so it
            // is dropped. A shorter file, for example after a timeout, is kept for the next
            // resume.
            if (tmpFile.length() >= size) {
                tmpFile.delete();
            }
            setStatus(5);
        }
    }

    private int progress(int size) {
        // Uses long arithmetic from the file length: 3,000,000 of 12,000,000 bytes gives 25. A
        // size of 0 reports 0 rather than dividing by zero.
        return size > 0 ? (int) (tmpFile.length() * 100 / size) : 0;
    }

    private void setStatus(int status) {
        preferences.edit().putInt("status", status).commit();
        String[] cfg = readCfg();
        // Status 4 reports 100 because the partial file has already been renamed away and would
        // measure 0.
        broadcast(status, status == 4 ? 100 : cfg == null ? 0 : progress(Integer.parseInt(cfg[2])));
    }

    private void broadcast(int status, int progress) {
        // Its status and progress extras are the ones DetailCallbackReceiver reads.
        Intent intent = new Intent("cyou.cma.clauncher.theme.detail.callback");
        intent.putExtra("status", status);
        intent.putExtra("progress", progress);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Null when the config file is missing or unreadable. Otherwise the lines are url, md5 and
     * size.
     */
    private String[] readCfg() {
        try {
            return AppUtils.readText(new FileInputStream(cfgFile)).split("\n");
        } catch (IOException e) {
            return null;
        }
    }

    private static String md5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            for (int read; (read = in.read(buffer)) != -1; ) {
                digest.update(buffer, 0, read);
            }
            // Signum 1 keeps the digest positive, and %032x restores leading zeros, giving 32
            // lowercase hex digits. Any failure yields an empty string, which matches no non-empty
            // checksum.
            return String.format("%032x", new BigInteger(1, digest.digest()));
        } catch (Exception e) {
            return "";
        }
    }
}
