/*
 * Checks that SplashActivity hands over to MainActivity only after its full-screen ad is closed,
 * or at once when the ad fails to load offline. It also checks that it still does so after being
 * left and resumed before the ad loaded. Ads answer on the main looper, so each test idles it
 * before looking at dialogs or started intents.
 */
package com.ixsaria.ixsaria;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void mainActivityStartsWhenTheAdClosesOrFailsToLoad() {
        ActivityController<SplashActivity> online = Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(getMainLooper()).idle();
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        // While the ad is showing, nothing has been started yet.
        assertNull(shadowOf(app).getNextStartedActivity());
        ad.cancel();
        shadowOf(getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        online.pause();

        // With no active network the ad load reports a network error, so no ad opens and
        // MainActivity starts straight away; the one shown dialog is still the ad from the online
        // run.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ActivityController<SplashActivity> offline = Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        offline.pause();
    }

    @Test
    public void leavingBeforeTheAdLoadsAndComingBackStillOpensMainActivityThenCloses() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Leaving and coming back before the looper runs the queued ad load must not lose it: the
        // ad still opens and the splash does not finish on its own.
        splash.pause().stop().restart().resume();
        shadowOf(getMainLooper()).idle();
        assertFalse(splash.get().isFinishing());
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        splash.pause().stop().restart().resume();
        // Returning once more after the handover finishes the splash.
        assertTrue(splash.get().isFinishing());
    }
}
