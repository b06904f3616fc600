/*
 * Exercises MainActivity under Robolectric: each test gets an activity already set up by the field
 * initialisers, drives its WebView client, download listener, back key, banner or rating prompt
 * directly, and reads the results back from Robolectric's shadows (started intents, toasts,
 * dialogs, the main looper). Started intents come from a queue, so each check consumes one, and
 * assertViewStarted wraps that check.
 */
package com.ixsaria.ixsaria;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new instance for each test, so every test starts from a freshly created,
     * started and resumed activity; setup() runs that whole lifecycle.
     */
    private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    private final MainActivity main = controller.get();
    private final WebView web = main.findViewById(R.id.webview);

    /**
     * Pops the oldest started intent and requires it to be a VIEW of exactly this URL; an empty
     * queue gives null here and fails the test.
     */
    private void assertViewStarted(String url) {
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(url, started.getDataString());
    }

    @Test
    public void webViewOpensTheBundledStartPageWithJavaScript() throws Exception {
        String start = main.getString(R.string.pagina_inicial);
        assertEquals(start, shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        // Strips the asset URL prefix to get the asset path and opens it, so the test fails if the
        // start page is not bundled in the assets.
        main.getAssets().open(start.substring("file:///android_asset/".length())).close();
    }

    @Test
    public void linksForOtherAppsGoOutAndTheRestLoadInPlace() {
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Each of these links belongs to another app: the client must return true and queue a VIEW
        // intent carrying the same URL.
        for (String url : new String[]{"mailto:contato@example.com", "market://details?id=x", "http://www.facebook.com/ixsaria"}) {
            assertTrue(client.shouldOverrideUrlLoading(web, url));
            assertViewStarted(url);
        }

        // From here on no activity resolves any intent, so every outgoing link fails; the activity
        // must report it with a toast and keep running.
        shadowOf(app).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(web, "whatsapp://send?text=oi"));
        assertEquals("WHATSAPP is not installed", ShadowToast.getTextOfLatestToast());
        for (String url : new String[]{"market://details?id=x", "mailto:contato@example.com"}) {
            assertTrue(client.shouldOverrideUrlLoading(web, url));
        }
        // Three toasts: one for the whatsapp link and one each for the market and mailto links.
        assertEquals(3, ShadowToast.shownToastCount());
        assertFalse(main.isFinishing());

        // A bundled page is not overridden, so the WebView loads it itself and no intent is
        // queued.
        assertFalse(client.shouldOverrideUrlLoading(web, "file:///android_asset/www/sobre.html"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void transitionAdOpensOnTheSecondMenuLinkThenEveryThird() {
        WebViewClient client = shadowOf(web).getWebViewClient();
        for (int link = 1; link <= 5; link++) {
            // Idles first so any pending ad load completes before the dialogs are counted; only
            // links 2 and 5 may add a dialog.
            shadowOf(getMainLooper()).idle();
            int shown = ShadowDialog.getShownDialogs().size();
            client.shouldOverrideUrlLoading(web, "file:///android_asset/www/sobre.html");
            assertEquals("link " + link, link == 2 || link == 5, ShadowDialog.getShownDialogs().size() > shown);
        }
    }

    @Test
    public void downloadsGoToAnotherApp() {
        // The arguments are URL, user agent, content disposition, MIME type and length; only the
        // URL and type differ between the two calls.
        shadowOf(web).getDownloadListener().onDownloadStart("http://example.com/a.pdf", "", "", "application/pdf", 1);
        assertEquals("Download", ShadowToast.getTextOfLatestToast());
        assertViewStarted("http://example.com/a.pdf");

        shadowOf(app).checkActivities(true);
        shadowOf(web).getDownloadListener().onDownloadStart("http://example.com/a.xyz", "", "", "application/x-xyz", 1);
        // With nothing able to open the file, the download is reported by a toast instead of
        // failing.
        assertEquals("No app can open this download", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backWalksTheHistoryThenAsksBeforeLeaving() {
        // Two history entries let the WebView go back, so the first back press steps back in the
        // page instead of asking to exit.
        shadowOf(web).pushEntryToHistory("file:///android_asset/www/index.html");
        shadowOf(web).pushEntryToHistory("file:///android_asset/www/sobre.html");
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(web).getGoBackInvocations());

        // Cancel first, then confirm: the negative button must leave the activity running, and
        // only the positive one finishes it.
        for (int button : new int[]{DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            shadowOf(getMainLooper()).idle();
            // The exit prompt is a support-library AlertDialog, not android.app.AlertDialog, so it
            // is read through ShadowDialog and cast.
            android.support.v7.app.AlertDialog exit = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(exit.isShowing());
            assertFalse(main.isFinishing());
            exit.getButton(button).performClick();
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(main.isFinishing());
    }

    @Test
    public void eachResumeFillsTheBanner() {
        AdView banner = main.findViewById(R.id.banner_admob);
        // Clearing the banner first proves that the resume loads it again rather than keeping the
        // view from setup.
        banner.removeAllViews();
        controller.pause().resume();
        assertEquals("Ad", ((TextView) banner.getChildAt(0)).getText().toString());
    }

    /**
     * Setup and the two resumes count three launches without a prompt because less than a day has
     * passed; idling the looper a day moves Robolectric's clock forward, so the next resume brings
     * the prompt.
     */
    private AlertDialog ratingPromptAfterThreeLaunchesAndADay() {
        controller.pause().resume().pause().resume();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        shadowOf(getMainLooper()).idleFor(Duration.ofDays(1));
        controller.pause().resume();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void ratingPromptOpensTheStorePage() {
        ratingPromptAfterThreeLaunchesAndADay().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // Rate opens the store page for this app's package name.
        assertViewStarted("market://details?id=com.ixsaria.ixsaria");
    }

    @Test
    public void ratingPromptNeverShowsAgainAfterNoThanks() {
        // After No, thanks, the prompt stays away even a day and another resume later, so the only
        // dialog ever shown is the first prompt.
        ratingPromptAfterThreeLaunchesAndADay().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofDays(1));
        controller.pause().resume();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }
}
