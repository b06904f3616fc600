/*
 * Hosts the app's pages in a full-screen WebView with JavaScript on, starting at the URL in the
 * pagina_inicial string, and places AdMob ads around them. onCreate wires up a download listener
 * and a WebViewClient. The client hands several URL schemes and prefixes to other apps through
 * ACTION_VIEW intents, and counts navigations to asset pages so the shared interstitial can be
 * shown between them. onStart replaces that interstitial and requests an ad for it, and onResume
 * reloads the banner and runs the rate prompt. The back key walks WebView history first; once
 * there is none, a confirm dialog must be accepted before the default back handling runs.
 */
package com.ixsaria.ixsaria;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import org.codechimp.apprater.AppRater;

/**
 * The activity is its own touch listener and Handler callback, so WebView touches reach onTouch
 * and the handler's messages reach handleMessage.
 */
public class MainActivity extends AppCompatActivity implements View.OnTouchListener, Handler.Callback{
    private static final int CLICK_ON_WEBVIEW = 0;
    private static final int CLICK_ON_URL = 0;
    /**
     * Created during construction on the main thread with this activity as its Callback, so
     * delayed messages are delivered to handleMessage on that thread.
     */
    private final Handler handler = new Handler(this);
    private WebView webView;
    private WebViewClient client;
    private boolean isOnMainPage = true;
    /**
     * Shared by every shouldOverrideUrlLoading call. It cycles through -1, 0 and 1, and a counted
     * navigation that finds it at 1 is the one that may show the interstitial.
     */
    int counter = 0;
    //Google
    private AdView mAdView;
    /**
     * Used by the WebViewClient between pages. onStart swaps in a new instance on each start, and
     * the client reads this field each time rather than holding its own reference.
     */
    private InterstitialAd interstitial_transicao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to be called before setContentView, which is why the window
        // setup comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);

        // Initializes the Mobile Ads SDK with the app ID from resources before any ad object
        // loads.
        MobileAds.initialize(this,getString(R.string.admob_id));
        interstitial_transicao = new InterstitialAd(this);
        interstitial_transicao.setAdUnitId(getString(R.string.admob_inter_transicao));


        webView = findViewById(R.id.webview);
        // onTouch returns false, so this listener only observes touches; scrolling and link taps
        // still reach the WebView.
        webView.setOnTouchListener(this);

        // Downloads are not saved by the WebView. The URL is passed to whatever app handles
        // ACTION_VIEW, after a toast. A second toast tells when no app does.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                Toast.makeText(getApplicationContext(),"Download",Toast.LENGTH_LONG).show();
                try {
                    startActivity(i);
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(),"No app can open this download",Toast.LENGTH_LONG).show();
                }
            }
        });

        // Each scheme branch hands the URL to another app and returns true, which stops the
        // WebView from loading it. Branches are tested in order, so the first matching prefix
        // wins.
        client = new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Launch failures are caught for this scheme, and for market:// and mailto:, so a
                // missing app shows a toast instead of a crash.
                if (url.startsWith("whatsapp://")) {
                    try {
                        view.getContext().startActivity
                                (new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), "WHATSAPP is not installed", Toast.LENGTH_SHORT).show();

                    }
                    return true;
                } else if (url.startsWith("fb-messenger://")) {
                    try {
                        view.getContext().startActivity
                                (new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), "MESSENGER is not installed", Toast.LENGTH_SHORT).show();

                    }
                    return true;
                }else if (url.startsWith("market://")) {
                    try {
                        view.getContext().startActivity
                                (new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), "PLAY STORE is not installed", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                } else if (url.startsWith("fb-messenger://")) {
                    view.getContext().startActivity
                            (new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                }else if (url.startsWith("mailto:")) {
                    try {
                        view.getContext().startActivity
                                (new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), "E-MAIL APP is not installed", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                } else if (url.startsWith("http://www.facebook.com")) {
                    // Links under this exact http prefix leave the WebView for whichever app
                    // resolves the ACTION_VIEW intent; https links and other hosts fall through
                    // and load in place.
                    view.getContext().startActivity
                            (new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                }
                // Only URLs that no branch above claimed get here. They are logged under the tag
                // Main and then loaded by the WebView.
                Log.d("Main", "URL : " + url);

                //Se a pagina for de link de menu o contador ira rodas
                if(url.startsWith("file:///android_asset/www/") || url.startsWith("%%%%%%")){
                    //atraves do contador defino quais os links que serão interittial e quais eu irei diminuir
                    if(counter == 1){
                        // If no ad is loaded yet, the turn is still used up, because counter is
                        // reset below whether or not show() ran.
                        if(interstitial_transicao.isLoaded()){
                            interstitial_transicao.show();
                        }
                        // Starting from 0, counted pages move counter to 1, then show and reset to
                        // -1, then 0, then 1, then show again. The ad therefore comes up on the
                        // 2nd, 5th and 8th counted page.
                        counter = -1;
                    }else{
                        counter++;
                    }
                }
                // Runs for every URL that reaches this point, counted or not, so a fresh ad is
                // requested ahead of the next counted page. This request lists no test devices.
                interstitial_transicao.loadAd(new AdRequest.Builder().build());
                // false lets the WebView load the URL itself.
                return false;
            }
        };

        webView.setWebViewClient(client);
        WebSettings webSettings = webView.getSettings();
        // JavaScript is off by default in a WebView, so it is turned on before the start page
        // loads.
        webSettings.setJavaScriptEnabled(true);
        webView.loadUrl(getString(R.string.pagina_inicial));

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the WebView's history first. When there is none, the default key
        // handling leads to onBackPressed and its exit dialog.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(v.getId() == R.id.webview){
            if(event.getAction() == MotionEvent.ACTION_DOWN){
                // Each finger-down on the WebView queues a message for handleMessage 500 ms later.
                handler.sendEmptyMessageDelayed(CLICK_ON_WEBVIEW, 500);
            }
        }
        // false leaves the touch unconsumed so the WebView still handles it.
        return false;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if(msg.what == CLICK_ON_URL){
            Log.d("Main", "CLICK ON URL" + msg);
            isOnMainPage = false;
            handler.removeMessages(CLICK_ON_WEBVIEW);
            return true;
        }
        if(msg.what == CLICK_ON_WEBVIEW){
            Log.d("Main", "CLICK ON WEB VIEW");
            return true;
        }
        // Returning false passes other message codes on to the Handler's own handleMessage.
        return false;
    }

    @Override
    public void onBackPressed() {
        // The exit dialog is posted to the main thread's queue with no delay, so it is shown after
        // the current back dispatch returns. The superclass onBackPressed is not called here, so
        // back alone never closes the activity.
        Handler handle_volta = new Handler();
        final Runnable r = new Runnable() {
            public void run() {
                    dialogoSair();
            }
        };
        handle_volta.postDelayed(r, 0);
    }


    private void avaliacao(){
        // Passes the decision on whether to show the rate prompt to AppRater, with the thresholds
        // 1 and 3. onResume calls this on every resume.
        AppRater.app_launched(this,1,3);
    }

    private void dialogoSair(){
        // The negative button has no listener and just dismisses the dialog. The positive one
        // calls the superclass onBackPressed directly, skipping this class's override so the
        // dialog does not open again.
        new AlertDialog.Builder(this)
                .setTitle(R.string.DialogoSair)
                .setNegativeButton(R.string.DialogoNao, null)
                .setPositiveButton(R.string.DialogoSim, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MainActivity.super.onBackPressed();
                    }
                })
                .create().show();
    }

    @Override
    protected void onStart() {
        super.onStart();
        MobileAds.initialize(this,getString(R.string.admob_id));
        // Each start drops the previous interstitial and builds a new one for the same ad unit, so
        // from then on the WebViewClient shows ads from this instance.
        interstitial_transicao = new InterstitialAd(this);
        interstitial_transicao.setAdUnitId(getString(R.string.admob_inter_transicao));
        // Devices listed with addTestDevice receive test ads; their IDs come from the admob_test
        // string resources.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(getString(R.string.admob_test)) //test phone
                .addTestDevice(getString(R.string.admob_test_2))
                .addTestDevice(getString(R.string.admob_test_3))
                .addTestDevice(getString(R.string.admob_test_4))
                .addTestDevice(getString(R.string.admob_test_5))
                .addTestDevice(getString(R.string.admob_test_6))
                .addTestDevice(getString(R.string.admob_test_7))
                .addTestDevice(getString(R.string.admob_test_8))
                .addTestDevice(getString(R.string.admob_test_9))
                .addTestDevice(getString(R.string.admob_test_10))
                .addTestDevice(getString(R.string.admob_test_11))
                .addTestDevice(getString(R.string.admob_test_12))
                .addTestDevice(getString(R.string.admob_test_13))
                .addTestDevice(getString(R.string.admob_test_14))
                .addTestDevice(getString(R.string.admob_test_15))
                .addTestDevice(getString(R.string.admob_test_16))
                .addTestDevice(getString(R.string.admob_test_17))
                .addTestDevice(getString(R.string.admob_test_18))
                .addTestDevice(getString(R.string.admob_test_19))
                .addTestDevice(getString(R.string.admob_test_20))
                .addTestDevice(getString(R.string.admob_test_21))
                .addTestDevice(getString(R.string.admob_test_22))
                .addTestDevice(getString(R.string.admob_test_23))
                .addTestDevice(getString(R.string.admob_test_24))
                .addTestDevice(getString(R.string.admob_test_25))
                .addTestDevice(getString(R.string.admob_test_26))
                .addTestDevice(getString(R.string.admob_test_27))
                .addTestDevice(getString(R.string.admob_test_28))
                .addTestDevice(getString(R.string.admob_test_29))
                .addTestDevice(getString(R.string.admob_test_30))
                .addTestDevice(getString(R.string.admob_test_31))
                .addTestDevice(getString(R.string.admob_test_32))
                .addTestDevice(getString(R.string.admob_test_33))
                .addTestDevice(getString(R.string.admob_test_34))
                .addTestDevice(getString(R.string.admob_test_35))
                .addTestDevice(getString(R.string.admob_test_36))
                .build();
        interstitial_transicao.loadAd(adRequest);
    }


    @Override
    protected void onResume() {
        super.onResume();

        // The SDK is initialized again on each resume, before the banner request.
        MobileAds.initialize(this,getString(R.string.admob_id));

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(getString(R.string.admob_test)) //test phone
                .addTestDevice(getString(R.string.admob_test_2))
                .addTestDevice(getString(R.string.admob_test_3))
                .addTestDevice(getString(R.string.admob_test_4))
                .addTestDevice(getString(R.string.admob_test_5))
                .addTestDevice(getString(R.string.admob_test_6))
                .addTestDevice(getString(R.string.admob_test_7))
                .addTestDevice(getString(R.string.admob_test_8))
                .addTestDevice(getString(R.string.admob_test_9))
                .addTestDevice(getString(R.string.admob_test_10))
                .addTestDevice(getString(R.string.admob_test_11))
                .addTestDevice(getString(R.string.admob_test_12))
                .addTestDevice(getString(R.string.admob_test_13))
                .addTestDevice(getString(R.string.admob_test_14))
                .addTestDevice(getString(R.string.admob_test_15))
                .addTestDevice(getString(R.string.admob_test_16))
                .addTestDevice(getString(R.string.admob_test_17))
                .addTestDevice(getString(R.string.admob_test_18))
                .addTestDevice(getString(R.string.admob_test_19))
                .addTestDevice(getString(R.string.admob_test_20))
                .addTestDevice(getString(R.string.admob_test_21))
                .addTestDevice(getString(R.string.admob_test_22))
                .addTestDevice(getString(R.string.admob_test_23))
                .addTestDevice(getString(R.string.admob_test_24))
                .addTestDevice(getString(R.string.admob_test_25))
                .addTestDevice(getString(R.string.admob_test_26))
                .addTestDevice(getString(R.string.admob_test_27))
                .addTestDevice(getString(R.string.admob_test_28))
                .addTestDevice(getString(R.string.admob_test_29))
                .addTestDevice(getString(R.string.admob_test_30))
                .addTestDevice(getString(R.string.admob_test_31))
                .addTestDevice(getString(R.string.admob_test_32))
                .addTestDevice(getString(R.string.admob_test_33))
                .addTestDevice(getString(R.string.admob_test_34))
                .addTestDevice(getString(R.string.admob_test_35))
                .addTestDevice(getString(R.string.admob_test_36))
                .build();

        // The banner is looked up and given a new request on every resume, so it reloads each time
        // the activity comes back to the foreground.
        mAdView = findViewById(R.id.banner_admob);
        mAdView.loadAd(adRequest);

        avaliacao();

    }
}
