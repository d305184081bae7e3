/*
 * Shows a swipeable preview of this theme above a bottom bar whose main button applies the theme
 * to an installed launcher, or leads the user to download, resume, install or upgrade one.
 * onCreate checks which of the two launchers are installed, derives launcherType from that, and
 * registers receivers for package changes and for the detail and version callbacks.
 * DownloadService is bound in onStart, unbound in onStop, and driven by startService intents that
 * carry an integer "action" extra. Download progress is read from the "download_record"
 * preferences. The handler runs delayed work such as the three-second auto-hide, and all of its
 * pending work is dropped in onStop and onDestroy.
 */
package com.zenlanor.cma.clauncher.theme;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlanor.cma.clauncher.adapter.PreviewPagerAdapter;
import com.zenlanor.cma.clauncher.component.CustomDialog;
import com.zenlanor.cma.clauncher.component.ScreenNumView;
import com.zenlanor.cma.clauncher.download.DownloadService;
import com.zenlanor.cma.clauncher.download.DownloadUtils;
import com.zenlanor.cma.clauncher.grayswitch.DefaultSwitchCallback;
import com.zenlanor.cma.clauncher.grayswitch.InstalledSwitchCallback;
import com.zenlanor.cma.clauncher.grayswitch.SwitchService;
import com.zenlanor.cma.clauncher.helper.PrefsUtils;
import com.zenlanor.cma.clauncher.helper.StatusBarHelper;
import com.zenlanor.cma.clauncher.model.LauncherInfo;
import com.zenlanor.cma.clauncher.stats.StatisticsUtils;
import com.zenlanor.cma.clauncher.theme.app.R;
import com.zenlanor.cma.clauncher.util.AppUtils;
import com.zenlanor.cma.clauncher.util.ExitHelper;
import com.zenlanor.cma.clauncher.util.LauncherInfoUtils;
import com.dolphin.ads.mediation.ad.MediationAdItem;
import com.dolphin.ads.mediation.request.AdBeanInfo;
import com.dolphin.ads.mediation.request.AdRequestFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ThemePreviewActivity extends FragmentActivity {

    /**
     * Dialog titles that applyTheme picks when there is no resumable download: the upgrade text
     * when the launcher is installed but outdated (version >= 0), and the install text otherwise.
     */
    private static final String UPGRADE_HINT = "Upgrade CLauncher";
    private static final String INSTALL_HINT = "Install CLauncher";

    MediationAdItem adItem;
    /**
     * Navigation bar height, read once in onCreate and added in pixels to the theme layout's
     * bottom margin when immersive layout is on.
     */
    public int navigationBarHeight;
    /**
     * The value 1 makes onClickLaunch send action 3 to DownloadService instead of applying the
     * theme.
     */
    int downloadState;
    /**
     * Time in milliseconds of the last accepted launch click; onClickLaunch ignores any click less
     * than 1000 ms after it.
     */
    long lastLaunchClickTime;
    ViewPager viewPager;
    /**
     * Set to 4 in initViewPager and also used as the indicator's page count, so initViewPager must
     * run before initScreenIndicator.
     */
    int pageCount;
    /**
     * Filled in initViewPager and sent under "preview" in the apply broadcast; it stays null until
     * initViewPager has run.
     */
    String[] previewImages;
    private LayoutInflater inflater;
    MaterialLayout rippleLayout;
    LinearLayout loadingLayout;
    RelativeLayout fragmentLayout;
    LinearLayout shadowLayout;
    LinearLayout bottomLayout;
    RelativeLayout themeLayout;
    LinearLayout middleLayout;
    LinearLayout bottomIconLayout;
    Button launchButton;
    private ImageView resumeButton;
    private ImageView deleteButton;

    ProgressBar downloadProgressBar;
    CustomDialog dialog;
    ScreenNumView screenIndicator;
    private boolean immersiveEnabled;

    CustomProgressBar customProgressBar;

    private VersionCallbackReceiver versionCallbackReceiver;
    private DetailCallbackReceiver detailCallbackReceiver;
    private PackageChangeReceiver packageReceiver;

    private SwitchStateListener switchStateListener;

    /**
     * onStop unbinds only while this is true and then clears it, so a second onStop never unbinds
     * again.
     */
    boolean serviceBound = false;
    /**
     * Set to true whenever this activity hands an APK to the installer.
     */
    boolean downloading = false;
    /**
     * Start page for both the pager and the indicator; the indicator clamps it to the range 0 to
     * pageCount - 1.
     */
    int currentPage = 0;
    private boolean clauncherInstalled = false;
    private boolean ulauncherInstalled = false;
    /**
     * Passed to AppUtils.getLauncherPackage to pick a package. The value 2 makes onClickLaunch
     * show a chooser instead of applying directly, and the field stays 0 when neither launcher is
     * installed.
     */
    int launcherType = 0;

    /**
     * Runs autoHideRunnable and the other delayed work; removeCallbacksAndMessages(null) in onStop
     * and onDestroy drops everything queued on it.
     */
    Handler handler = new ThemeHandler(this);
    /**
     * A back press less than 1000 ms after this time is ignored.
     */
    private long lastBackPressTime;
    /**
     * Cleared after the first accepted back press, so the quit banner is offered at most once for
     * each instance of the activity.
     */
    private boolean quitBannerPending = true;

    Runnable initRunnable = new InitRunnable(this);

    /**
     * Posted with a 3-second delay by scheduleAutoHide and removed by cancelAutoHide.
     */
    private Runnable autoHideRunnable = new AutoHideRunnable(this);

    /**
     * The same connection object is used by both bindService calls and by the unbindService call
     * in onStop.
     */
    ServiceConnection serviceConnection = new DownloadServiceConnection(this);

    /**
     * Any launcherType other than 1, including 2, checks the version of the type 0 package, while
     * the package-name test uses launcherType as it is.
     */
    static void resetLaunchButton(ThemePreviewActivity activity) {
        // The label changes to "download" only when all three hold: the chosen launcher needs an
        // update, no downloaded APK is waiting, and the package for the current type is
        // com.zenlanor.cma.clauncher. Otherwise the current label is kept.
        if (DownloadUtils.needsUpdate(activity,
                activity.launcherType == 1
                ? DownloadUtils.getVersionCode(activity, AppUtils.getLauncherPackage(activity, 1))
                : DownloadUtils.getVersionCode(activity, AppUtils.getLauncherPackage(activity, 0)))
                && TextUtils.isEmpty(DownloadUtils.getDownloadedApk(activity))
                && TextUtils.equals("com.zenlanor.cma.clauncher",
                        AppUtils.getLauncherPackage(activity, activity.launcherType))) {
            activity.launchButton.setText(activity.getString(R.string.bottom_btn_text_download));
        }
        // Whichever branch ran above, the launch button ends up visible and the resume button,
        // delete button and progress bar end up hidden.
        activity.setButtonVisibility(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE);
    }

    /**
     * Without a record, status defaults to 0 and dst_file to "", so the check below fails and
     * nothing happens. The downloading flag is set before the file goes to the installer.
     */
    static void installDownloadedApk(ThemePreviewActivity activity) {
        SharedPreferences preferences = activity.getSharedPreferences("download_record", Context.MODE_PRIVATE);
        int status = preferences.getInt("status", 0);
        String dstFile = preferences.getString("dst_file", "");
        // Status 4: the download finished and the file is ready to install
        if (status == 4 && !TextUtils.isEmpty(dstFile)) {
            activity.downloading = true;
            AppUtils.installApk(activity, new File(dstFile));
        }
    }

    /**
     * Sends action 0 to DownloadService with no other extras.
     */
    static void requestDownloadStatus(ThemePreviewActivity activity) {
        Intent intent = new Intent(activity, DownloadService.class);
        intent.putExtra("action", 0);
        activity.startService(intent);
    }

    /**
     * Sends action 4 to DownloadService with no other extras.
     */
    static void cancelDownload(ThemePreviewActivity activity) {
        Intent intent = new Intent(activity, DownloadService.class);
        intent.putExtra("action", 4);
        activity.startService(intent);
    }

    /**
     * Removing the pending runnable first means repeated calls restart the 3-second countdown
     * instead of queueing several auto-hides.
     */
    final void scheduleAutoHide() {
        cancelAutoHide();

        handler.postDelayed(autoHideRunnable, 3 * 1000);
    }

    /**
     * The result depends on the installed version of the chosen package. If no update is needed,
     * the theme is broadcast to that launcher and the launcher is opened. At version -1 a download
     * dialog is shown. Otherwise the steps are tried in order: install an already downloaded APK,
     * resume a partial download through checkVersion, open the store page for the lite package, or
     * show the upgrade/install dialog.
     */
    final void applyTheme(final int launcherType) {
        final String applyPackage = AppUtils.getLauncherPackage(this, launcherType);
        int version = DownloadUtils.getVersionCode(this, applyPackage);
        boolean needsUpdate = DownloadUtils.needsUpdate(this, version);
        if (!needsUpdate) {
            StatisticsUtils.trackEvent("homepage_new", "click_apply_btn_installed_back", getPackageName());
            Intent intent = new Intent();
            intent.putExtra("package", getPackageName());
            intent.putExtra("filename", "320.amr");
            intent.putExtra("property", "customize_theme.properties");
            intent.putExtra("preview", previewImages);
            intent.setPackage(applyPackage);
            intent.setAction("cyou.cma.clauncher.theme.apply.active");
            // Because the broadcast is sticky, a receiver that the launcher registers after being
            // started below still receives the theme package, file names and preview list.
            sendStickyBroadcast(intent);
            Intent launcherIntent = new Intent(Intent.ACTION_MAIN);
            launcherIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            launcherIntent.setPackage(applyPackage);
            // The launcher's main activity is started in its own task, which NEW_TASK requires
            // here.
            launcherIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            startActivity(launcherIntent);
        } else {
            // -1: the launcher is not installed at all
            if (version == -1) {
                StatisticsUtils.trackEvent("homepage_new", "click_apply_btn_not_installed_back", getPackageName());
                StatisticsUtils.trackEvent("install_btn", "click_install_btn", getPackageName());
                // For type 1 the first enabled entry whose name equals "ULauncher", ignoring case,
                // is chosen; for any other type the first enabled entry of any name is chosen. If
                // nothing matches, selectedLauncher stays null and is passed to the confirm
                // listener as is.
                List<LauncherInfo> launchers = AppUtils.parseLaunchers(LauncherInfoUtils.readConfig(this));
                LauncherInfo selectedLauncher = null;
                if (launcherType == 1) {
                    for (LauncherInfo launcher : launchers) {
                        if (launcher.enabled) {
                            if ("ULauncher".equalsIgnoreCase(launcher.name)) {
                                selectedLauncher = launcher;
                                break;
                            }
                        }
                    }
                } else {
                    for (LauncherInfo launcher : launchers) {
                        if (launcher.enabled) {
                            selectedLauncher = launcher;
                            break;
                        }
                    }
                }
                dialog = CustomDialog.create(this);
                if (launcherType == 1) {
                    dialog.setTitleText(getString(R.string.u_dialog_download));
                    dialog.setMessageText(getString(R.string.u_dialog_download_text));
                } else {
                    dialog.setTitleText(getString(R.string.c_dialog_download));
                    dialog.setMessageText(getString(R.string.c_dialog_download_text));
                }
                dialog.setPositiveListener(new DownloadConfirmListener(this, selectedLauncher, getPackageName(),
                        launcherType));
                dialog.setNegativeListener(new DownloadCancelListener(this));
                dialog.show();
                StatisticsUtils.trackEvent("install_dialog", "show_back", getPackageName());
            } else {
                // A finished download takes priority: a non-empty path goes straight to the
                // installer with no dialog.
                String tmpFile = DownloadUtils.getDownloadedApk(this);
                if (!TextUtils.isEmpty(tmpFile)) {
                    downloading = true;
                    AppUtils.installApk(this, new File(tmpFile));
                } else {
                    SharedPreferences preferences = getSharedPreferences("download_record", Context.MODE_PRIVATE);
                    boolean canResume = false;
                    int status = preferences.getInt("status", 0);
                    // Status 2 or 5 counts as resumable only when both the temp file and its
                    // config file still exist. For example, status 5 with tmp_file present but
                    // cfg_file deleted gives canResume false and falls through to the dialog
                    // branch.
                    if (status == 2 || status == 5) {
                        tmpFile = preferences.getString("tmp_file", "");
                        String cfgFile = preferences.getString("cfg_file", "");
                        File tmpfile = new File(tmpFile);
                        File cfgfile = new File(cfgFile);
                        if (tmpfile.exists() && cfgfile.exists()) {
                            canResume = true;
                        } else {
                            canResume = false;
                        }
                    } else {
                        canResume = false;
                    }
                    if (canResume) {
                        // checkVersion starts ThemeApiService only when the network is available;
                        // otherwise it just shows a toast and no dialog appears.
                        checkVersion(version);
                    } else {
                        String applyingTitle = (version >= 0) ? UPGRADE_HINT : INSTALL_HINT;
                        int resId = (version >= 0) ? R.string.c_tip_need_update
                                : R.string.c_tip_need_download;
                        // The lite package gets no dialog. Its Play Store page opens only if some
                        // activity resolves the market URI; if none does, the tap has no visible
                        // effect. The catch only logs a failed start.
                        if (TextUtils.equals("com.cma.launcher.lite", applyPackage)) {
                            String url = "market://details?id=com.cma.launcher.lite&referrer=channel_id%3Dthemes%26utm_source%3Dthemes%26utm_medium%3Dapply_page%26utm_campaign%3Dapply_page";
                            Intent liteIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            liteIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                            List<ResolveInfo> infos = getPackageManager().queryIntentActivities(liteIntent,
                                    PackageManager.MATCH_DEFAULT_ONLY);
                            if (infos != null && infos.size() > 0) {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                try {
                                    startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    Log.e("Util", e.getMessage());
                                }
                            }
                        } else {
                            // Title and message come from the version test above, so an installed
                            // but outdated launcher sees the upgrade wording.
                            dialog = CustomDialog.create(this);
                            dialog.setTitleText(applyingTitle);
                            dialog.setMessageText(getString(resId));
                            dialog.setNegativeListener(new UpgradeCancelListener(this));
                            dialog.setPositiveListener(new UpgradeConfirmListener(this, version));
                            dialog.show();
                        }
                    }
                }
            }
        }
    }

    /**
     * The launch button is always made visible; each of the other three views takes the View
     * visibility constant it is given.
     */
    final void setButtonVisibility(int resumeVisibility, int deleteVisibility,
            int progressBarVisibility) {
        launchButton.setVisibility(View.VISIBLE);
        resumeButton.setVisibility(resumeVisibility);
        deleteButton.setVisibility(deleteVisibility);
        downloadProgressBar.setVisibility(progressBarVisibility);
    }

    /**
     * Sends action 1 to DownloadService with the checksum, the size as an int, and the source URL.
     */
    static void startDownload(ThemePreviewActivity activity, String md5, int size, String url) {
        Intent intent = new Intent(activity, DownloadService.class);
        intent.putExtra("action", 1);
        intent.putExtra("md5", md5);
        intent.putExtra("size", size);
        intent.putExtra("url", url);
        activity.startService(intent);
    }

    /**
     * Replaces any dialog held in activity.dialog with a new one that has confirm and cancel
     * listeners bound to this activity.
     */
    static void showMessageDialog(ThemePreviewActivity activity, String title, String message) {
        activity.dialog = CustomDialog.create(activity);
        activity.dialog.setTitleText(title);
        activity.dialog.setMessageText(message);
        activity.dialog.setPositiveListener(new MessageConfirmListener(activity));
        activity.dialog.setNegativeListener(new MessageCancelListener(activity));
        activity.dialog.show();
    }

    /**
     * Removes only autoHideRunnable, so other work queued on the handler keeps running.
     */
    final void cancelAutoHide() {
        handler.removeCallbacks(autoHideRunnable);
    }

    /**
     * Sends ThemeApiService the installed version, the fixed apk type "CLauncher", the channel
     * resource string and the device SDK level. Its only caller in this class passes a version
     * other than -1.
     */
    final void checkVersion(int version) {
        boolean available = AppUtils.isNetworkAvailable(this);
        if (available) {
            Intent intent = new Intent(this, ThemeApiService.class);
            intent.setAction("cyou.cma.clauncher.theme.check.version");
            Bundle bundle = new Bundle();
            bundle.putInt("version", version);
            bundle.putString("apkType", "CLauncher");
            bundle.putString("channel", getString(R.string.channel));
            bundle.putInt("sdkVersion", Build.VERSION.SDK_INT);
            intent.putExtras(bundle);
            startService(intent);
        } else {
            Toast.makeText(this, getString(R.string.tip_newtwork_unavailable), Toast.LENGTH_LONG)
                    .show();
        }
    }

    /**
     * Requests one ad under id "1102". The bannerType goes to AdLoadListener: 1 comes from
     * loadBannerAd and 2 from the quit path in onBackPressed.
     */
    final void loadAd(int bannerType) {
        AdBeanInfo adInfo = new AdBeanInfo();
        adInfo.mAdId = "1102";
        adInfo.mAdsNumber = 1;
        adInfo.powerSdkId = "YOUR_POWER_SDK_ID";
        adInfo.mYouAppiId = "YOUR_YOUAPPI_ID";
        new AdRequestFactory(new AdLoadListener(this, bannerType), this, adInfo).load();
    }

    static void loadBannerAd(ThemePreviewActivity activity) {
        activity.loadAd(1);
    }

    /**
     * Builds four preview fragments; the first three get the types "image", "image2" and "image3"
     * in their bundles. It then wires the pager to currentPage and to the page-change and touch
     * listeners, and sizes the preview box.
     */
    static void initViewPager(ThemePreviewActivity activity) {
        activity.viewPager = activity.findViewById(R.id.view_pager);
        activity.previewImages = AppUtils.getPreviewImages(activity);
        activity.pageCount = 4;
        List<Fragment> fragments = new ArrayList<>(activity.pageCount);
        for (int index = 0; index < activity.pageCount; index++) {
            Bundle bundle = new Bundle();
            if (index == 0) {
                bundle.putString("type", "image");
            } else if (index == 1) {
                bundle.putString("type", "image2");
            } else if (index == 2) {
                bundle.putString("type", "image3");
            }
            fragments.add(PreviewFragment.newInstance(bundle));
        }
        PreviewPagerAdapter adapter = new PreviewPagerAdapter(activity.getSupportFragmentManager(), fragments);
        activity.viewPager.setAdapter(adapter);
        activity.viewPager.setCurrentItem(activity.currentPage);
        activity.viewPager.setOnPageChangeListener(new PreviewPageChangeListener(activity));
        activity.viewPager.setOnTouchListener(new PreviewTouchListener(activity));
        // The preview width is derived from the screen height left for it
        int availableHeight = activity.getResources().getDisplayMetrics().heightPixels - DensityUtils.dpToPx(159);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) activity.fragmentLayout.getLayoutParams();
        layoutParams.width = (int) (availableHeight / 1.9);
        activity.fragmentLayout.setLayoutParams(layoutParams);
        // The auto-hide countdown starts only after the pager is fully set up.
        activity.scheduleAutoHide();
    }

    /**
     * Copies pageCount and currentPage into the indicator and clamps the page. For example, page 5
     * with 4 pages becomes 3, and page -2 becomes 0.
     */
    static void initScreenIndicator(ThemePreviewActivity activity) {
        ScreenNumView indicator = activity.screenIndicator;
        int count = activity.pageCount;
        indicator.currentScreen = activity.currentPage;
        if (indicator.currentScreen < 0) {
            indicator.currentScreen = 0;
        }
        if (indicator.currentScreen >= count) {
            indicator.currentScreen = count - 1;
        }
        indicator.screenCount = count;
        indicator.setOrientation(LinearLayout.HORIZONTAL);
        // Indicators are drawn once with the count and position, then redrawn below with the page
        // drawables and gap, but the redraw happens only when the indicator has a context.
        indicator.updateIndicators();
        int gap = activity.getResources().getDimensionPixelSize(R.dimen.screennum_gap);
        if (indicator.context != null) {
            indicator.normalIndicator = indicator.context.getResources().getDrawable(R.drawable.ic_other_page_indicator);
            indicator.currentIndicator = indicator.context.getResources().getDrawable(R.drawable.ic_current_page_indicator);
            indicator.indicatorGap = gap;
            indicator.updateIndicators();
        }
    }

    /**
     * Sends action 2 to DownloadService with no other extras.
     */
    static void resumeDownload(ThemePreviewActivity activity) {
        Intent intent = new Intent(activity, DownloadService.class);
        intent.putExtra("action", 2);
        activity.startService(intent);
    }

    /**
     * A press counts only if at least 1000 ms have passed since the last counted one. The first
     * counted press loads the quit ad (type 2) when the "quit_banner" switch is on; any other
     * counted press exits through ExitHelper. For example, with the switch on: press at 0 ms loads
     * the ad, press at 500 ms is ignored, press at 1200 ms exits.
     */
    @Override
    public void onBackPressed() {
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - lastBackPressTime >= 1000) {
            lastBackPressTime = currentTimeMillis;
            if (quitBannerPending && SwitchService.getInstance().isSwitchOn("quit_banner")) {
                loadAd(2);
            } else {
                ExitHelper.exit(this);
            }
            quitBannerPending = false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView below, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Immersive layout needs API 19 or later and a navigation bar taller than 0.
        // navigationBarHeight holds that bar's height, and that height is what the
        // bottom margin below uses.
        immersiveEnabled = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && AppUtils.getNavigationBarHeight(this) > 0;
        navigationBarHeight = AppUtils.getNavigationBarHeight(this);

        // On API 19 and later the status bar tint view is shown with no background, so the
        // translucent status bar shows the content behind it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarHelper helper = new StatusBarHelper(this);
            helper.statusBarTintEnabled = true;
            if (helper.statusBarAvailable) {
                helper.statusBarTintView.setVisibility(View.VISIBLE);
            }
            if (helper.statusBarAvailable) {
                helper.statusBarTintView.setBackgroundResource(0);
            }
        }

        setContentView(R.layout.theme_preview_activity);
        // Layout params exist only after setContentView, so the extra bottom margin is added here;
        // this keeps the theme layout clear of the translucent navigation bar.
        if (immersiveEnabled) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) findViewById(
                    R.id.theme_layout)
                            .getLayoutParams();
            params.setMargins(params.leftMargin, params.topMargin, params.rightMargin,
                    params.bottomMargin + navigationBarHeight);
            findViewById(R.id.theme_layout).setLayoutParams(params);
        }

        packageReceiver = new PackageChangeReceiver(this);
        IntentFilter packageChangeIntentFilter = new IntentFilter();
        packageChangeIntentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        packageChangeIntentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package added and removed broadcasts carry a package: URI, so without this data scheme
        // the filter would match neither action.
        packageChangeIntentFilter.addDataScheme("package");
        registerReceiver(packageReceiver, packageChangeIntentFilter);
        // Both callback receivers are registered with LocalBroadcastManager, so they get only
        // broadcasts sent inside this app's process.
        detailCallbackReceiver = new DetailCallbackReceiver(this);
        IntentFilter detailIntentFilter = new IntentFilter();
        detailIntentFilter.addAction("cyou.cma.clauncher.theme.detail.callback");
        LocalBroadcastManager.getInstance(this).registerReceiver(detailCallbackReceiver,
                detailIntentFilter);
        versionCallbackReceiver = new VersionCallbackReceiver(this);
        IntentFilter versionIntentFilter = new IntentFilter();
        versionIntentFilter.addAction("cyou.cma.clauncher.theme.version.callback");
        LocalBroadcastManager.getInstance(this).registerReceiver(versionCallbackReceiver,
                versionIntentFilter);

        rippleLayout = findViewById(R.id.ripple_layout);
        loadingLayout = findViewById(R.id.loading_layout);
        fragmentLayout = findViewById(R.id.fragment_layout);
        shadowLayout = findViewById(R.id.shadow_layout);
        bottomLayout = findViewById(R.id.bottom_layout);
        themeLayout = findViewById(R.id.theme_layout);
        middleLayout = findViewById(R.id.middle_layout);
        bottomIconLayout = findViewById(R.id.bottom_icon_layout);
        screenIndicator = findViewById(R.id.screen_indicator);
        // The preview box and bottom bar start hidden; below, the bottom bar is shown only when at
        // least one launcher is installed.
        fragmentLayout.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        launchButton = findViewById(R.id.launch_btn);
        resumeButton = findViewById(R.id.resume_button);
        deleteButton = findViewById(R.id.delete_button);
        downloadProgressBar = findViewById(R.id.download_progress_bar);

        TextView text = findViewById(R.id.privacy_policy);
        text.setOnClickListener(new PrivacyPolicyClickListener(this));
        text.setText(Html.fromHtml("<u>Privacy Policy</u>"));
        resumeButton.setOnClickListener(new ResumeClickListener(this));

        deleteButton.setOnClickListener(new DeleteClickListener(this));

        switchStateListener = new SwitchStateListenerImpl(this);

        inflater = getLayoutInflater();
        // The progress bar layout is inflated into loadingLayout, then started at progress 30 to
        // show loading.
        inflater.inflate(R.layout.custom_progressbar_layout, loadingLayout);
        customProgressBar = loadingLayout.findViewById(R.id.apps_customize_progressbar_lauyout);
        customProgressBar.setRunning(true);
        customProgressBar.setProgress(30);

        clauncherInstalled = AppUtils.isLauncherInstalled(this, 0);
        ulauncherInstalled = AppUtils.isLauncherInstalled(this, 1);

        // With no launcher installed, SwitchService reports through switchStateListener and uses
        // the default callback, and DownloadService is not bound here. With a launcher installed,
        // launcherType is set, the service is bound and the apply label is shown.
        if (!clauncherInstalled && !ulauncherInstalled) {
            SwitchService.getInstance().listener = switchStateListener;
            SwitchService.fetchSwitches(new DefaultSwitchCallback(SwitchService.getInstance()));
        } else {
            SwitchService.fetchSwitches(new InstalledSwitchCallback(SwitchService.getInstance()));
            // 0: CLauncher only, 1: ULauncher only, 2: both installed
            if (ulauncherInstalled && clauncherInstalled) {
                launcherType = 2;
            } else if (clauncherInstalled && !ulauncherInstalled) {
                launcherType = 0;
            } else if (!clauncherInstalled && ulauncherInstalled) {
                launcherType = 1;
            }
            bindService(new Intent(this, DownloadService.class), serviceConnection,
                    Context.BIND_AUTO_CREATE);
            bottomLayout.setVisibility(View.VISIBLE);
            launchButton.setText(R.string.bottom_btn_text_apply);
            StatisticsUtils.trackEvent("homepage", "show_clauncher_installed", getPackageName());
            bottomLayout.setVisibility(View.VISIBLE);
        }

        // The "is_first_start" flag is read here, and onResume calls PrefsUtils.clearFlag on the
        // same key, so only a creation that finds the flag set logs first_launch.
        boolean isFirstLaunch = PrefsUtils.getFlag("is_first_start");
        if (isFirstLaunch) {
            if (clauncherInstalled) {
                StatisticsUtils.trackEvent("first_launch", "clauncher_installed_back", getPackageName());
            } else {
                StatisticsUtils.trackEvent("first_launch", "clauncher_not_installed_back",
                        getPackageName());
            }
        } else {
            if (clauncherInstalled) {
                StatisticsUtils.trackEvent("normal_launch", "clauncher_installed_back", getPackageName());
            } else {
                StatisticsUtils.trackEvent("normal_launch", "clauncher_not_installed_back",
                        getPackageName());
            }
        }

        // VersionCheckTask runs on its own thread, so onCreate returns without waiting for it; a
        // failure to start the thread is only printed.
        try {
            new Thread(new VersionCheckTask(this)).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each receiver is unregistered only if it was created. If one unregister throws, the rest of
     * the try block is skipped, but the handler is still cleared and super.onDestroy still runs.
     */
    @Override
    protected void onDestroy() {
        try {
            if (packageReceiver != null) {
                unregisterReceiver(packageReceiver);
            }

            if (detailCallbackReceiver != null) {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(detailCallbackReceiver);
            }

            if (versionCallbackReceiver != null) {
                LocalBroadcastManager.getInstance(this)
                        .unregisterReceiver(versionCallbackReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.b.b.g.a(this);
        StatisticsUtils.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.b.b.g.b(this);
        // Clearing the flag here, after onCreate has read it, makes later creations count as
        // normal launches.
        PrefsUtils.clearFlag("is_first_start");

        StatisticsUtils.onResume(this);
    }

    /**
     * Binding on every start pairs with the unbind in onStop. The homepage event is logged on
     * every start, based on the install state found in onCreate.
     */
    @Override
    protected void onStart() {
        super.onStart();
        bindService(new Intent(this, DownloadService.class), serviceConnection,
                Context.BIND_AUTO_CREATE);
        if (clauncherInstalled) {
            StatisticsUtils.trackEvent("homepage", "show_clauncher_installed", getPackageName());
        } else {
            StatisticsUtils.trackEvent("homepage", "show_clauncher_not_installed", getPackageName());
        }
    }

    @Override
    protected void onStop() {
        // Unbinding only while serviceBound is true avoids unbinding a connection that is not
        // bound.
        if (serviceBound) {
            unbindService(serviceConnection);
            serviceBound = false;
        }
        // Clearing the handler also cancels a pending auto-hide while the activity is not visible.
        handler.removeCallbacksAndMessages(null);
        super.onStop();
    }

    /**
     * Clicks less than 1000 ms after the last accepted one are ignored. While downloadState is 1
     * the button sends action 3; otherwise type 2 opens a chooser for the two launchers and any
     * other type applies the theme directly.
     */
    public void onClickLaunch(View v) {
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - lastLaunchClickTime >= 1000) {
            lastLaunchClickTime = currentTimeMillis;
            // 1: a download is running, so the button pauses it
            if (downloadState == 1) {
                Intent intent = new Intent(this, DownloadService.class);
                intent.putExtra("action", 3);
                startService(intent);
            } else {
                if (launcherType == 2) {
                    AlertDialog alertDialog = new AlertDialog.Builder(this).create();
                    View alertDialogView = View.inflate(this, R.layout.choose_launcher_dialog, null);
                    int screenWidth = AppUtils.getScreenWidth(this);
                    ImageView cancel = alertDialogView.findViewById(R.id.dialog_cancel);
                    LinearLayout clauncherbutton = alertDialogView.findViewById(R.id.claucher_layout);
                    ImageView clauncherImageView = alertDialogView.findViewById(R.id.claucher_icon);
                    LinearLayout ulauncherbutton = alertDialogView.findViewById(R.id.ulaucher_layout);
                    ImageView ulauncherImageView = alertDialogView.findViewById(R.id.ulaucher_icon);
                    cancel.setOnClickListener(new ChooserDismissListener(this, alertDialog));
                    clauncherbutton.setOnClickListener(new ClauncherChooseListener(this,
                            clauncherImageView, alertDialog));
                    ulauncherbutton.setOnClickListener(new UlauncherChooseListener(this,
                            ulauncherImageView, alertDialog));
                    Window window = alertDialog.getWindow();
                    WindowManager.LayoutParams params = window.getAttributes();
                    params.gravity = Gravity.CENTER;
                    // The chooser is a square 97% of the screen width wide. For example, a
                    // 1080-pixel width gives 1047.6, which truncates to 1047 pixels for both width
                    // and height.
                    params.width = (int) (screenWidth * 0.97f);
                    params.height = (int) (screenWidth * 0.97f);
                    window.setAttributes(params);
                    alertDialog.show();
                    // setContentView is called after show so that the custom view replaces the
                    // content the AlertDialog installs when it is shown.
                    alertDialog.setContentView(alertDialogView);
                } else {
                    applyTheme(launcherType);
                }
            }
        }
    }

    /**
     * Logs two rate events. It then opens this package's Play Store page, pinned to the Play Store
     * app when Google Play is installed and left to any handler of the URL otherwise.
     */
    public void toRate(View view) {
        String packageName = getPackageName();
        StatisticsUtils.trackEvent("homepage_new", "click_rate", packageName);
        StatisticsUtils.trackEvent("homepage", "click_rate_btn", packageName);
        Context applicationContext = getApplicationContext();
        if (AppUtils.isGooglePlayInstalled(applicationContext)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                    .parse("https://play.google.com/store/apps/details?id=" + packageName + "&hl=en"));
            intent.setClassName("com.android.vending", "com.android.vending.AssetBrowserActivity");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The intent starts from the application context, which is not an activity, so
            // FLAG_ACTIVITY_NEW_TASK is required in both branches.
            applicationContext.startActivity(intent);
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                    .parse("https://play.google.com/store/apps/details?id=" + packageName + "&hl=en"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            applicationContext.startActivity(intent);
        }
    }
}
