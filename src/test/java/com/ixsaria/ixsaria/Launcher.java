package com.ixsaria.ixsaria;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's start. Robolectric is its host here: this runs the manifest's launcher activity as the
 * home screen would, closes each ad that opens as a viewer would, and follows each activity
 * started to the next, printing the screens, the ads and the page each WebView loaded.
 * Run it by name: mvn -q test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void launch() throws Exception {
        start();
    }

    /** Returns the last activity started. */
    static Activity start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<? extends Activity> screen = null;
        while (intent != null) {
            if (screen != null) {
                screen.pause().stop();
            }
            screen = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
            System.out.println("Screen: " + screen.get().getClass().getSimpleName());
            shadowOf(getMainLooper()).idle();
            Dialog ad = ShadowDialog.getLatestDialog();
            if (ad != null && ad.isShowing()) {
                System.out.println("Ad: shown, closed by the viewer");
                ad.cancel();
                shadowOf(getMainLooper()).idle();
            }
            WebView web = screen.get().findViewById(R.id.webview);
            if (web != null) {
                System.out.println("Page: " + shadowOf(web).getLastLoadedUrl());
            }
            intent = shadowOf(app).getNextStartedActivity();
        }
        return screen.get();
    }
}
