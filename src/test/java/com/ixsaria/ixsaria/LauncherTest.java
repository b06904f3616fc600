/*
 * Drives the app from its launcher entry through each started screen with Launcher.start, closing
 * any ad on the way. It then checks that the chain ends on MainActivity with its WebView showing
 * the bundled start page.
 */
package com.ixsaria.ixsaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void startReachesMainActivityWithTheStartPage() throws Exception {
        Activity screen = Launcher.start();

        assertTrue(screen instanceof MainActivity);
        WebView web = screen.findViewById(R.id.webview);
        assertEquals("file:///android_asset/www/index.html", shadowOf(web).getLastLoadedUrl());
    }
}
