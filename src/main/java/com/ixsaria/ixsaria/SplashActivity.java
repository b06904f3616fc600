/*
 * Shows a full-screen splash while an interstitial ad loads, then opens MainActivity. onStart
 * creates the interstitial and requests an ad, and onResume attaches its listener and starts a
 * 25-second timer, so the two race. A loaded ad cancels the timer and is shown, and MainActivity
 * starts when the ad is closed; a failed load starts MainActivity at once; a timer that fires
 * first marks the ad canceled and starts MainActivity itself. onPause stops the timer and cancels
 * the ad, and the next onResume begins the wait again. mainActivityStarted makes startMainActivity
 * do its work only once per splash instance, whichever path calls it first.
 */
package com.ixsaria.ixsaria;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends Activity {

    /**
     * Rebuilt in each onStart. Its listener is attached in onResume, so the listener is attached
     * again whenever the splash comes back.
     */
    private InterstitialAd interstitial;
    ProgressBar Carregando;
    ImageView Fundo;
    /**
     * A new Timer is made in each onResume and cancelled in onPause or when the ad loads. Its task
     * runs on the timer's own thread.
     */
    Timer waitTimer;
    /**
     * Once true, a late-loading ad is not shown. Set by the timeout and by onPause, and cleared on
     * resume while MainActivity has not been started.
     */
    private volatile boolean interstitialCanceled = false;
    /**
     * Set when MainActivity is started, so that it is started only once.
     */
    private boolean mainActivityStarted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        Fundo = findViewById(R.id.background);
        Carregando = findViewById(R.id.loading);
    }

    @Override
    protected void onStart() {
        super.onStart();

        MobileAds.initialize(this,getString(R.string.admob_id));
        interstitial = new InterstitialAd(this);
        // This ad unit belongs to the splash and is separate from the one MainActivity uses
        // between pages.
        interstitial.setAdUnitId(getString(R.string.admob_inter));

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
       interstitial.loadAd(adRequest);
    }

    @Override
    public void onResume() {
        super.onResume();
        interstitial.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
                // The background and loading views are hidden 1000 ms after the load in every
                // case, even when a canceled ad is not shown.
                Handler handler = new Handler();
                final Runnable r = new Runnable() {
                    public void run() {
                        Fundo.setVisibility(View.GONE);
                        Carregando.setVisibility(View.GONE);
                    }
                };
                handler.postDelayed(r,1000);

                // When the ad wins the race, the timer is cancelled so its task cannot start
                // MainActivity behind the ad.
                if(!interstitialCanceled) {
                    waitTimer.cancel();
                    interstitial.show();
                }
            }
            @Override public void onAdClosed() {
                //Executado quando o anúncio é fechado.

                    startMainActivity();



            }
            @Override
            public void onAdFailedToLoad(int error) {
                // A failed load goes straight on to MainActivity instead of waiting out the
                // 25-second timer. If the timer fires later, startMainActivity returns early.
                startMainActivity();
            }
        });

        waitTimer = new Timer();
        waitTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Set on the timer thread and read from the ad callbacks, which is why the field
                // is volatile. startMainActivity is posted back to the UI thread.
                interstitialCanceled = true;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        startMainActivity();
                    }
                });
            }
        }, 25000);
        // Covers the case where the ad loaded while paused. If it didn't, and MainActivity was
        // already started, the activity closes. Otherwise the splash waits for the ad again.
        if(interstitial.isLoaded()) {
            interstitial.show();
        } else if(mainActivityStarted){
            finish();
        } else {
            interstitialCanceled = false;
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping the timer and canceling the ad keep the timeout from firing, and a late-loading
        // ad from being shown, while the splash is not in front. onResume starts a new timer.
        waitTimer.cancel();
        interstitialCanceled = true;

    }

    /**
     * Start the Main Activity
     */
    private void startMainActivity() {

        // Repeated calls from the timer, the closed ad and the failed load return here without
        // starting a second MainActivity.
        if (mainActivityStarted) {
            return;
        }
        mainActivityStarted = true;
        Intent goToMainActivity = new Intent();
        goToMainActivity.setClass(this, MainActivity.class);
        // The splash is not finished here; the finish() in onResume ends it if it is resumed after
        // MainActivity has started.
        goToMainActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(goToMainActivity);


    }
}
