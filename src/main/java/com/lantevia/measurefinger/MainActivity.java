/*
 * Runs a hold-to-measure screen. Tapping the check button makes the counter text visible, and only
 * then does pressing the finger image start a six-second countdown from 5 to 1; releasing early
 * cancels it and resets the text to "0". If the hold lasts, the phone vibrates, a spinner that
 * cannot be cancelled shows for two seconds through timer2, and then ResultActivity opens and the
 * counter is hidden again. The check tap also shows an interstitial ad when one is loaded, and a
 * new one is requested each time an ad closes.
 */
package com.lantevia.measurefinger;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    InterstitialAd mInterstitialAd;

    TextView temp;
    ImageView check;
    ImageView info;
    ImageView finger;

    /**
     * Tracks the alpha given to temp, but the touch handler reads temp.getAlpha() directly, not
     * this field.
     */
    float alpha;

    ProgressDialog pd;

    Vibrator vibro;

    CountDownTimer timer;
    CountDownTimer timer2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);

        temp  = (TextView) findViewById(R.id.temp);
        alpha = 0.0f;
        temp.setAlpha(alpha);

        pd = new ProgressDialog(this);
        pd.setMessage("Calculating...");
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setCancelable(false);


        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Loading again on close means a later check tap can show another ad.
                requestNewInterstitial();
            }
        });
        requestNewInterstitial();



        vibro = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // A six-second countdown with one-second ticks; each tick uses integer division to pick
        // the digit, e.g. 4980/1000 = 4 shows "4", while a quotient of 6 or 0 matches no branch
        // and leaves the text unchanged.
        timer = new CountDownTimer(6000, 1000) {

            public void onTick(long millisUntilFinished) {
                if (millisUntilFinished/1000 == 5){
                    temp.setText(Integer.toString(5));
                }else if (millisUntilFinished/1000 == 4){
                    temp.setText(Integer.toString(4));
                }
                else if (millisUntilFinished/1000 == 3){
                    temp.setText(Integer.toString(3));
                }
                else if (millisUntilFinished/1000 == 2){
                    temp.setText(Integer.toString(2));
                }
                else if ((millisUntilFinished/1000) == 1){
                    temp.setText(Integer.toString(1));
                }
            }

            public void onFinish() {
                vibro.vibrate(550);
                temp.setText("wait");
                alpha = 0f;
                pd.show();

                // The hold-to-finish path runs in order: countdown, vibrate and spinner, then
                // timer2's delay, then the result screen.
                timer2.start();

            }
        };



        // Only the two-second delay matters here; its ticks do nothing.
        timer2 = new CountDownTimer(2000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // Closes the spinner before the next screen opens so it does not stay on this
                // activity.
                pd.cancel();
                startActivity(new Intent(MainActivity.this, ResultActivity.class));

                alpha = 0f;
                temp.setAlpha(alpha);
            }
        };

        //fingerprint button listener
        finger = (ImageView) findViewById(R.id.touch_f);
        finger.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    // The exact float comparison holds because onClick sets alpha to exactly 1.0f;
                    // before the first check tap, alpha is 0 and a press does nothing.
                    if (temp.getAlpha() == 1.0f){
                        finger.setImageResource(R.drawable.wh2);
                        timer.start();
                    }

                }
                else if (event.getAction() == MotionEvent.ACTION_UP) {

                    finger.setImageResource(R.drawable.wh1);
                    // Releasing before the six seconds end stops the countdown so onFinish never
                    // runs; after it has finished, the cancel has no effect.
                    timer.cancel();

                    // While the spinner is showing, the reset is skipped, so "wait" stays in place
                    // until the result screen opens.
                    if (!pd.isShowing()){
                        if (temp.getAlpha() == 1.0f){
                            temp.setText("0");
                        }
                    }

                }
                return false;
            }
        });

        //check button
        check = (ImageView) findViewById(R.id.check);
        check.setOnClickListener(this);

        check.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    check.setImageResource(R.drawable.check1);

                } else if (event.getAction() == MotionEvent.ACTION_UP) {

                    check.setImageResource(R.drawable.check);
                }
                // Returning false lets the view's own click handling run, so onClick still fires
                // after the image swap.
                return false;
            }
        });

        //info button
        info = (ImageView) findViewById(R.id.info);
        info.setOnClickListener(this);

        info.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    info.setImageResource(R.drawable.info1);

                } else if (event.getAction() == MotionEvent.ACTION_UP) {

                    info.setImageResource(R.drawable.info);
                }
                return false;
            }
        });

    }

    @Override
    public void onClick(View v) {

        // The check tap arms the finger press by making temp fully visible and starting its text
        // at "0".
        if (v.getId() == R.id.check) {

            alpha = 1.0f;
            temp.setAlpha(alpha);
            temp.setText("0");

            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }

        } else if (v.getId() == R.id.info){

            startActivity(new Intent(MainActivity.this, InfoActivity.class));
        }

    }

    /**
     * The first load and each reload after an ad closes both use this same request, which includes
     * a test-device entry.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

}
