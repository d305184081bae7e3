/*
 * Exercises ThemePreviewActivity end to end through Host. Each test sets up installed launchers,
 * server state or saved download records, launches the screen, and then checks views, dialogs,
 * started activities, sticky broadcasts and the download_record preferences. Stopping the test
 * server makes requests fail, and holding its port with a socket that never answers stalls a
 * download. Most taps go through tap, which clears lastLaunchClickTime so the activity's click
 * guard does not swallow them. The apply test clicks directly to check that guard.
 */
package com.zenlanor.cma.clauncher.theme;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlanor.cma.clauncher.theme.app.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

public class ThemePreviewActivityTest extends Host {

    static final String CLAUNCHER = "com.zenlanor.cma.clauncher";
    static final String LITE = "com.cma.launcher.lite";
    /**
     * Checksum passed with the served CLauncher-120.apk in downloads that are expected to finish.
     */
    static final String MD5 = "eee64656de45f947ed4aaf008f87ccc1";

    @Test
    public void opensWithTheLoadingBarThenFourPagesAndTheBarOnceTheSwitchesArrive() throws Exception {
        // After create alone, the loading bar is visible and the bottom bar hidden. launch then
        // starts the screen and settles, after which the reverse holds.
        assertTrue(shown(create().loadingLayout));
        assertFalse(shown(controller.get().bottomLayout));
        ThemePreviewActivity activity = launch();
        assertFalse(shown(activity.loadingLayout));
        // With no launcher installed there are four pages, the first dot is current, and the
        // button offers Download.
        assertEquals(4, activity.viewPager.getAdapter().getCount());
        assertCurrentDot(activity, 0);
        assertTrue(shown(activity.bottomLayout));
        assertEquals("Download", word(activity));
    }

    @Test
    public void pagingMovesTheDotAndTheRowHidesThreeSecondsAfterATouch() throws Exception {
        ThemePreviewActivity activity = launch();
        // Timing trace: after the page change, 3 s of idle hides the dot row. A touch shows it
        // again; it is still visible 2 s later and gone at 3 s, so the hide delay restarts from
        // each touch.
        activity.viewPager.setCurrentItem(2);
        assertCurrentDot(activity, 2);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        looper.idleFor(3, TimeUnit.SECONDS);
        assertFalse(shown(activity.middleLayout));
        activity.viewPager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        looper.idleFor(2, TimeUnit.SECONDS);
        assertTrue(shown(activity.middleLayout));
        looper.idleFor(1, TimeUnit.SECONDS);
        assertFalse(shown(activity.middleLayout));
    }

    @Test
    public void applySendsTheThemeToTheCurrentLauncherOncePerSecond() throws Exception {
        // A version 100 launcher counts as current, so the button reads Apply rather than
        // Download.
        install(CLAUNCHER, 100);
        ThemePreviewActivity activity = launch();
        assertTrue(shown(activity.bottomLayout));
        assertEquals("Apply", word(activity));
        // Two clicks without resetting lastLaunchClickTime, so the second falls inside the
        // activity's click guard.
        activity.launchButton.performClick();
        activity.launchButton.performClick();
        // A null receiver returns the current sticky broadcast for the action. So the apply
        // broadcast must be sent sticky, addressed to the launcher and carrying three preview
        // names.
        Intent apply = app.registerReceiver(null, new IntentFilter("cyou.cma.clauncher.theme.apply.active"));
        assertEquals(CLAUNCHER, apply.getPackage());
        assertEquals(3, apply.getStringArrayExtra("preview").length);
        // Exactly one launcher start is expected, then none.
        assertEquals(CLAUNCHER, started().getPackage());
        assertNull(started());
    }

    @Test
    public void theChooserAppliesToTheChosenLauncherAndItsCancelOnlyCloses() throws Exception {
        // With both launchers installed, the button opens a chooser instead of applying at once.
        install(CLAUNCHER, 100);
        install(LITE, 100);
        ThemePreviewActivity activity = launch();
        tap(activity);
        Dialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        // An icon drawable must already be set in the chooser's ulaucher_icon view.
        assertNotNull(((ImageView) chooser.findViewById(R.id.ulaucher_icon)).getDrawable());
        // started() returns the oldest unread start, so a start caused by cancel would make the
        // final check fail.
        chooser.findViewById(R.id.dialog_cancel).performClick();
        assertFalse(chooser.isShowing());
        tap(activity);
        // Choosing the ulaucher_layout row closes the dialog and starts the lite launcher.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.ulaucher_layout).performClick();
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(LITE, started().getPackage());
    }

    @Test
    public void rateOpensTheStorePageInTheStoreWhenItIsInstalled() throws Exception {
        // The rate view is reached as the first child of the privacy link's parent.
        View rate = ((ViewGroup) launch().findViewById(R.id.privacy_policy).getParent()).getChildAt(0);
        rate.performClick();
        Intent page = started();
        // Without the store app the page opens as a plain https VIEW intent with no component, so
        // any app that handles the URL can take it.
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName() + "&hl=en",
                page.getDataString());
        assertNull(page.getComponent());
        install("com.android.vending", 1);
        rate.performClick();
        // Once com.android.vending is installed, the same click targets that package.
        assertEquals("com.android.vending", started().getComponent().getPackageName());
    }

    @Test
    public void thePrivacyLinkOpensThePolicy() throws Exception {
        launch().findViewById(R.id.privacy_policy).performClick();
        // The link opens exactly the URL in the privacy_policy_url string.
        assertEquals(app.getString(R.string.privacy_policy_url), started().getDataString());
    }

    @Test
    public void withTheSwitchesOnTheBannerShowsAndBackShowsTheQuitAdFirst() throws Exception {
        ThemePreviewActivity activity = launch();
        // With the server's switches on, one banner ad view is added.
        assertEquals(1, activity.bottomIconLayout.getChildCount());
        activity.onBackPressed();
        // The first back press adds a second ad view and keeps the screen open.
        assertEquals(2, activity.bottomIconLayout.getChildCount());
        assertFalse(activity.isFinishing());
        // The sleep passes real time, not looper time, before the second back press finishes the
        // screen.
        Thread.sleep(1000);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withTheSwitchesOffNoAdLoadsAndBackFinishes() throws Exception {
        // Stopping the server before launch makes the switch request fail. The bar still shows,
        // but no ad is added and the first back press finishes the screen.
        server.stop();
        ThemePreviewActivity activity = launch();
        assertTrue(shown(activity.bottomLayout));
        assertEquals(0, activity.bottomIconLayout.getChildCount());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void installDownloadsTheConfiguredLauncherAndStartsTheInstaller() throws Exception {
        ThemePreviewActivity activity = launch();
        tap(activity);
        // With no launcher the button opens the download dialog, and its negative button must
        // start no service.
        assertEquals(app.getString(R.string.c_dialog_download), text(R.id.dialog_title));
        press(R.id.dialog_negative);
        assertNull(shadowOf(app).getNextStartedService());
        tap(activity);
        press(R.id.dialog_positive);
        int okClicks = 0;
        // Confirming must log exactly one ok_btn event under the Statistics tag.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Statistics")) {
            okClicks += item.msg.contains("ok_btn") ? 1 : 0;
        }
        assertEquals(1, okClicks);
        // settle runs the download service and its thread to completion. The installer intent then
        // points at a file whose bytes equal the served APK.
        settle();
        assertEquals(100, activity.downloadProgressBar.getProgress());
        Intent installer = started();
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertArrayEquals(apk(), Files.readAllBytes(Paths.get(installer.getData().getPath())));
    }

    @Test
    public void pauseKeepsTheDownloadResumeFinishesItAndDeleteCancels() throws Exception {
        ThemePreviewActivity activity = launch();
        server.stop();
        // A socket on the server's port that never answers replaces the server, so this download
        // connects and stalls, showing Pause. Tapping then pauses it, and the socket is closed
        // before settle waits on the download thread.
        try (ServerSocket silent = new ServerSocket(new URL(app.getString(R.string.server_url)).getPort())) {
            ThemePreviewActivity.startDownload(activity, MD5, apk().length, "CLauncher-120.apk");
            runServices();
            assertEquals("Pause", word(activity));
            tap(activity);
            runServices();
        }
        settle();
        // Status 2 is the paused state: the resume button shows and cfg_file is kept.
        assertEquals(2, status());
        assertTrue(shown(activity.findViewById(R.id.resume_button)) && file("cfg_file").exists());
        // Restarts the server and takes a new thread baseline.
        startServer();
        activity.findViewById(R.id.resume_button).performClick();
        settle();
        assertArrayEquals(apk(), Files.readAllBytes(file("dst_file").toPath()));
        // Delete removes both the finished file and cfg_file, resets status to 0 and returns the
        // button to Download.
        activity.findViewById(R.id.delete_button).performClick();
        settle();
        assertFalse(file("dst_file").exists() || file("cfg_file").exists());
        assertEquals(0, status());
        assertEquals("Download", word(activity));
    }

    @Test
    public void aWrongMd5FailsAndTheMessageDialogRetriesOrCancels() throws Exception {
        ThemePreviewActivity activity = launch();
        // A checksum of "0" cannot match the served file, so the download fails after it finishes,
        // leaving delete visible and a failure dialog.
        ThemePreviewActivity.startDownload(activity, "0", apk().length, "CLauncher-120.apk");
        settle();
        assertTrue(shown(activity.findViewById(R.id.delete_button)));
        Dialog failed = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.download_failed), text(R.id.dialog_title));
        // The positive button retries, and a different dialog is latest afterwards. The negative
        // button then cancels and resets status to 0.
        press(R.id.dialog_positive);
        settle();
        assertNotSame(failed, ShadowDialog.getLatestDialog());
        press(R.id.dialog_negative);
        settle();
        assertEquals(0, status());
    }

    @Test
    public void aPausedDownloadShowsAgainWhenTheScreenReturns() throws Exception {
        // A saved status 2 alone makes the screen show resume and delete on start, with no
        // download running.
        app.getSharedPreferences("download_record", 0).edit().putInt("status", 2).commit();
        ThemePreviewActivity activity = launch();
        assertTrue(shown(activity.findViewById(R.id.resume_button)));
        assertTrue(shown(activity.findViewById(R.id.delete_button)));
    }

    @Test
    public void anOldLauncherUpgradesToTheServersNewestApk() throws Exception {
        // Version 50 is below the served CLauncher-120, so the button reads Download and the tap
        // offers an upgrade. Confirming downloads the APK and opens the installer on dst_file.
        install(CLAUNCHER, 50);
        ThemePreviewActivity activity = launch();
        assertEquals("Download", word(activity));
        tap(activity);
        assertEquals("Upgrade CLauncher", text(R.id.dialog_title));
        assertEquals(app.getString(R.string.c_tip_need_update), text(R.id.dialog_message));
        press(R.id.dialog_positive);
        settle();
        assertEquals(file("dst_file").getPath(), started().getData().getPath());
        // The server answers {} when asked with version 120, since no served file is newer, and
        // the no-update toast appears.
        activity.checkVersion(120);
        settle();
        assertEquals(app.getString(R.string.tip_no_update), ShadowToast.getTextOfLatestToast());
        // With no active network, a version check ends in the network-unavailable toast.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        activity.checkVersion(50);
        settle();
        assertEquals(app.getString(R.string.tip_newtwork_unavailable), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedDownloadResumesAfterTheVersionCheckAndADownloadedApkInstallsAtOnce() throws Exception {
        install(CLAUNCHER, 50);
        ThemePreviewActivity activity = launch();
        server.stop();
        // This download fails against the stopped server. A 50000-byte partial tmp_file is then
        // written, so the tap after the restart resumes with Range bytes=50000- and ends with the
        // full APK.
        ThemePreviewActivity.startDownload(activity, MD5, apk().length, "CLauncher-120.apk");
        settle();
        Files.write(file("tmp_file").toPath(), Arrays.copyOf(apk(), 50000));
        startServer();
        tap(activity);
        settle();
        assertEquals("bytes=50000-", server.lastRange);
        assertArrayEquals(apk(), Files.readAllBytes(file("dst_file").toPath()));
        // Clears earlier starts. With dst_file already complete, the next tap opens the installer
        // at once.
        shadowOf(app).clearNextStartedActivities();
        tap(activity);
        assertEquals(file("dst_file").getPath(), started().getData().getPath());
    }

    @Test
    public void anOldLiteLauncherOpensItsStorePageOnlyWhenAnAppCanShowIt() throws Exception {
        install(LITE, 50);
        ThemePreviewActivity activity = launch();
        // An outdated lite launcher is sent to its store page. With no app resolving market links,
        // nothing starts.
        tap(activity);
        assertNull(started());
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        filter.addDataScheme("market");
        ComponentName store = new ComponentName("store", "store.Details");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(store);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(store, filter);
        tap(activity);
        assertTrue(started().getDataString().startsWith("market://details?id=" + LITE));
    }

    @Test
    public void theLauncherTypeFollowsLaunchersInstalledAndRemoved() throws Exception {
        // Trace: full launcher only gives type 0, both give 2, lite only gives 1 and none gives 0
        // again. Type 0 therefore covers both the full launcher and no launcher, and the button
        // text tells them apart.
        ThemePreviewActivity activity = launch();
        install(CLAUNCHER, 100);
        packageChanged(Intent.ACTION_PACKAGE_ADDED, CLAUNCHER);
        assertEquals(0, activity.launcherType);
        assertEquals("Apply", word(activity));
        install(LITE, 100);
        packageChanged(Intent.ACTION_PACKAGE_ADDED, LITE);
        assertEquals(2, activity.launcherType);
        shadowOf(app.getPackageManager()).deletePackage(CLAUNCHER);
        packageChanged(Intent.ACTION_PACKAGE_REMOVED, CLAUNCHER);
        assertEquals(1, activity.launcherType);
        shadowOf(app.getPackageManager()).deletePackage(LITE);
        packageChanged(Intent.ACTION_PACKAGE_REMOVED, LITE);
        assertEquals(0, activity.launcherType);
        assertEquals("Download", word(activity));
    }

    /**
     * Sends the change with a package: data URI, as the system does, then settles so the screen's
     * reaction completes.
     */
    private void packageChanged(String action, String packageName) throws Exception {
        app.sendBroadcast(new Intent(action, Uri.parse("package:" + packageName)));
        settle();
    }

    /**
     * The current page's dot is the one whose drawable is the indicator's currentIndicator,
     * compared by identity.
     */
    private static void assertCurrentDot(ThemePreviewActivity activity, int page) {
        assertEquals(4, activity.screenIndicator.getChildCount());
        assertSame(activity.screenIndicator.currentIndicator,
                ((ImageView) activity.screenIndicator.getChildAt(page)).getDrawable());
    }

    /**
     * Each call consumes one start and gives null once none are left.
     */
    private Intent started() {
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Resetting lastLaunchClickTime bypasses the click guard, so every tap counts.
     */
    private static void tap(ThemePreviewActivity activity) {
        activity.lastLaunchClickTime = 0;
        activity.launchButton.performClick();
    }

    /**
     * This helper and text both act on the latest dialog of any kind, so they follow whichever
     * dialog the last step opened.
     */
    private static void press(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    /**
     * Checks only the view's own visibility flag, not its parents'.
     */
    private static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    private static String word(ThemePreviewActivity activity) {
        return activity.launchButton.getText().toString();
    }

    private static String text(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    /**
     * -1 means no status has been saved yet.
     */
    private int status() {
        return app.getSharedPreferences("download_record", 0).getInt("status", -1);
    }

    /**
     * Download file paths are kept in download_record under keys such as dst_file, tmp_file and
     * cfg_file.
     */
    private File file(String key) {
        return new File(app.getSharedPreferences("download_record", 0).getString(key, ""));
    }

    /**
     * The expected APK bytes come from the folder the test server serves.
     */
    private static byte[] apk() throws Exception {
        return Files.readAllBytes(Paths.get("stubs/server/files/CLauncher-120.apk"));
    }
}
