/*
 * Gives each test a fresh local HTTP server on the port named in R.string.server_url, plus a
 * snapshot of the threads already alive. It then drives ThemePreviewActivity through Robolectric's
 * ActivityController. Tests call create or launch to bring up the screen and install to fake
 * installed packages. settle runs started services, the main looper and any new worker threads
 * until three rounds in a row see nothing happen. After each test the server stops and any built
 * screen is torn down.
 */
package com.zenlanor.cma.clauncher.theme;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.zenlanor.cma.clauncher.theme.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import stubserver.StubServer;

// Stand-in for the Android host: runs the stub server, started services, main looper and app threads.
@RunWith(RobolectricTestRunner.class)
public abstract class Host {

    final Application app = RuntimeEnvironment.getApplication();
    StubServer server;
    ActivityController<ThemePreviewActivity> controller;
    private final Map<String, Service> services = new HashMap<>();
    private Set<Thread> baseline;

    @Before
    public void startServer() throws Exception {
        // The port is taken from the app's own server URL, so the app reaches this server
        // unchanged. The thread baseline is taken after the server starts, so settle never waits
        // on the server's threads.
        server = new StubServer(new URL(app.getString(R.string.server_url)).getPort());
        baseline = Thread.getAllStackTraces().keySet();
    }

    @After
    public void stopServer() {
        server.stop();
        if (controller != null) {
            // The screen is unwound in the order pause, stop, destroy, and only when create or
            // launch built it.
            controller.pause().stop().destroy();
        }
    }

    /**
     * Registers a package with the given version code, so the app's version lookups see it as
     * installed at that version.
     */
    void install(String packageName, int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = versionCode;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    ThemePreviewActivity create() {
        // The launcher intent imitates a start from the home screen. Only onCreate runs here, so a
        // test can inspect the screen's first state before launch.
        controller = Robolectric.buildActivity(ThemePreviewActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).create();
        return controller.get();
    }

    ThemePreviewActivity launch() throws Exception {
        // Reuses a screen already built by create, so a test can check its first state and then
        // finish the launch.
        if (controller == null) {
            create();
        }
        controller.start().postCreate(null).resume().visible();
        settle();
        return controller.get();
    }

    boolean runServices() throws Exception {
        // Pending main-looper work counts as activity even when no service was started.
        boolean worked = !shadowOf(Looper.getMainLooper()).isIdle();
        // Drains every queued startService intent. Each service class is built and created once
        // per test and reused for later intents, always with startId 1.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; worked = true) {
            String name = intent.getComponent().getClassName();
            if (!services.containsKey(name)) {
                services.put(name, Robolectric.buildService(Class.forName(name).asSubclass(Service.class))
                        .create().get());
            }
            services.get(name).onStartCommand(intent, 0, 1);
        }
        // Runs the main-looper tasks queued so far, including those the services just posted.
        shadowOf(Looper.getMainLooper()).idle();
        return worked;
    }

    void settle() throws Exception {
        // Sleeps 5 ms between rounds. Any new thread with the default Thread-N name is joined for
        // up to 20 seconds and resets the quiet count, because its finishing work may queue more
        // tasks.
        for (int quiet = 0; quiet < 3; Thread.sleep(5)) {
            quiet = runServices() ? 0 : quiet + 1;
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                if (!baseline.contains(thread) && thread.getName().startsWith("Thread-")) {
                    thread.join(20000);
                    quiet = 0;
                }
            }
        }
    }
}
