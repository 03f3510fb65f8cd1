/*
 * Main screen that arms and disarms a motion alarm run by MyService. A tap while idle starts a
 * one-second Handler countdown; when it reaches zero the screen starts the service, shows
 * "Protected" and may show an interstitial ad. A tap while armed stops the service at once if the
 * stored PIN is 0. Otherwise it opens a full-screen PIN popup, and the right PIN, entered by its
 * button or by the Enter key, stops the service and resets the screen. The shared check_status
 * flag decides which branch a tap takes. The options menu opens the other screens, the store
 * listing and a share sheet.
 */
package jt.dont.touch.myphone;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class MainActivity extends AppCompatActivity {

    TextView txt_heading;
    MediaPlayer mediaPlayer;
    int [] beep={R.raw.tone3};
    RelativeLayout relativeLayout;
    RelativeLayout main_layout;
    TextView start_stop_text;
    Button stop;
    Handler handler;
    Runnable runnable;
    /**
     * True while idle; false from the first tap through the countdown and for as long as the alarm
     * stays armed.
     */
    boolean check_status=true;
    /**
     * Countdown value, decremented before it is shown, so starting from 4 the label reads 3, 2, 1,
     * 0; it is reset to 4 once arming completes.
     */
    int counter=4;
    EditText editText;
    ImageView lock;
    TextView statusText,lockText;
    /**
     * Both fields hold the preference store; a stored "password" of 0 is treated throughout as "no
     * PIN set".
     */
    YourPreference get_pass,check_pass;

    /**
     * A new popup is built on each disarm attempt and dismissed on a correct PIN.
     */
    PopupWindow enter_pin_window;
    InputMethodManager imm;

    ImageView settingsButton;

    private AdView adView;
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The ad SDK is initialised before any ad view is created or loaded.
        AudienceNetworkAds.initialize(this);
        adView = new AdView(this, getResources().getString(R.string.FAN_Banner), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();

        // The interstitial is requested only here, and the countdown shows it only if it has
        // finished loading by then.
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.FAN_Interstitial));
        // The listener only logs ad events; it does not change the screen.
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.e("Facebook Inter", "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) { Log.e("Facebook Inter", "Interstitial ad dismissed."); }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("Facebook Inter", "Interstitial ad failed to load: " + adError.getErrorMessage()); }

            @Override
            public void onAdLoaded(Ad ad) { Log.d("Facebook Inter", "Interstitial ad is loaded and ready to be displayed!"); }

            @Override
            public void onAdClicked(Ad ad) { Log.d("Facebook Inter", "Interstitial ad clicked!"); }

            @Override
            public void onLoggingImpression(Ad ad) { Log.d("Facebook Inter", "Interstitial ad impression logged!"); }
        };
        interstitialAd.setAdListener(interstitialAdListener);
        interstitialAd.loadAd();

        settingsButton = findViewById(R.id.settingsButton);

        statusText = findViewById(R.id.statusText);
        String htmlColor="Status:  <font color='#FF3232'>UnProtected</font>";
        statusText.setText(Html.fromHtml(htmlColor));

        lockText = findViewById(R.id.lockText);

        getSupportActionBar().setTitle("Don't Touch My Phone");

        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(MainActivity.this,Settings.class);
                startActivity(intent);
            }
        });

        check_pass=YourPreference.getInstance(this);
        // The same check runs again in onResume.
        if(check_pass.getData("password")==0){

            lockText.setTextColor(Color.parseColor("#FF3232"));
            lockText.setText("PIn is not set.\n Please set a PIN");
        }
        else
        {
            lockText.setTextColor(Color.parseColor("#50C878"));
            lockText.setText("PIN is set.");
        }

        // Created on the main thread, so the posted countdown runnable also runs there and can
        // update views directly.
        handler=new Handler();

        relativeLayout=findViewById(R.id.start_stop);
        main_layout=findViewById(R.id.activity_main);
        start_stop_text=findViewById(R.id.start_stop_text);

        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Idle branch: mark the screen busy and start the countdown.
                if(check_status==true)
                {
                    check_status=false;

                    main_layout.setBackgroundColor(Color.parseColor("#37505C"));
                    // Zero delay makes the first tick run at once, so "3" appears immediately.
                    // runnable is assigned later in onCreate, but taps can only arrive after
                    // onCreate returns, so it is set by then.
                    handler.postDelayed(runnable,0);
                }
                else if(check_status==false)
                {
                    get_pass=YourPreference.getInstance(MainActivity.this);
                    // With no PIN stored, the alarm disarms without a prompt.
                    if(get_pass.getData("password")==0){
                        check_status=true;

                        relativeLayout.setBackgroundResource(R.drawable.activate_2);
                        start_stop_text.setText("ACTIVATE");
                        String htmlColor="Status:  <font color='#FF3232'>UnProtected</font>";
                        statusText.setText(Html.fromHtml(htmlColor));

                        Intent intent = new Intent(MainActivity.this, MyService.class);
                        stopService(intent);
                    }
                    else if(get_pass.getData("password")!=0)
                    {
                        // The popup is sized to the full display in pixels so that it covers the
                        // whole screen.
                        DisplayMetrics displayMetrics=new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                        int width=displayMetrics.widthPixels;
                        int height=displayMetrics.heightPixels;

                        LayoutInflater layoutInflater=(LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
                        View inflatedView=layoutInflater.inflate(R.layout.enter_pin,null);

                        editText=inflatedView.findViewById(R.id.txt_edit1);
                        stop=inflatedView.findViewById(R.id.stop);

                        enter_pin_window=new PopupWindow(inflatedView,width,height);
                        enter_pin_window.setBackgroundDrawable(new ColorDrawable());
                        enter_pin_window.setOutsideTouchable(false);

                        // Focusable lets the popup's EditText receive keyboard input.
                        enter_pin_window.setFocusable(true);
                        editText.requestFocus();

                        Animation animation= AnimationUtils.loadAnimation(MainActivity.this,R.anim.tone_anim);
                        animation.reset();

                        inflatedView.clearAnimation();
                        inflatedView.startAnimation(animation);

                        enter_pin_window.showAtLocation(inflatedView, Gravity.CENTER,0,0);
                        imm=(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                        // Forces the soft keyboard open so the PIN can be typed at once; it is
                        // hidden again after a correct PIN.
                        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);

                        // Disarm via the button. Any non-empty text is parsed as a number, so
                        // leading zeros are dropped: typing "0123" matches a stored 123.
                        stop.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                String pin=editText.getText().toString();
                                // an empty PIN counts as a wrong PIN
                                if(!pin.isEmpty() && Integer.parseInt(pin)==get_pass.getData("password")){

                                    if (enter_pin_window != null && enter_pin_window.isShowing())
                                        enter_pin_window.dismiss();
                                    imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY,0);

                                    // Back to idle, so the next tap starts a new countdown.
                                    check_status=true;

                                    relativeLayout.setBackgroundResource(R.drawable.activate_2);
                                    main_layout.setBackgroundColor(Color.parseColor("#37505C"));
                                    start_stop_text.setTextColor(Color.parseColor("#50C878"));
                                    start_stop_text.setText("ACTIVATE");
                                    String htmlColor="Status:  <font color='#FF3232'>UnProtected</font>";
                                    statusText.setText(Html.fromHtml(htmlColor));

                                    Intent intent = new Intent(MainActivity.this, MyService.class);
                                    stopService(intent);

                                }
                                else {
                                    // A wrong PIN clears the field and plays the shake-style
                                    // animation; the popup stays open.
                                    Toast.makeText(MainActivity.this, "Wrong PIN", Toast.LENGTH_SHORT).show();
                                    Animation animation = AnimationUtils.loadAnimation(MainActivity.this, R.anim.edit_txt);
                                    editText.setText("");

                                    animation.reset();
                                    editText.clearAnimation();
                                    editText.startAnimation(animation);

                                }

                            }
                        });

                        // Disarm via the Enter key. Unlike the button, this path first requires at
                        // least 4 characters.
                        editText.setOnKeyListener(new View.OnKeyListener() {
                            @Override
                            public boolean onKey(View v, int keyCode, KeyEvent event) {

                                if((event.getAction()==KeyEvent.ACTION_DOWN)&&(keyCode==KeyEvent.KEYCODE_ENTER))
                                {
                                    String sub=editText.getText().toString();
                                    int len=sub.length();
                                    // For example, "123" is rejected with a toast and cleared
                                    // before any comparison is made.
                                    if(len < 4)
                                    {
                                        Toast.makeText(MainActivity.this,"Length Should Be At Least 4 Digits",Toast.LENGTH_SHORT).show();
                                        Animation animation= AnimationUtils.loadAnimation(MainActivity.this,R.anim.edit_txt);
                                        animation.reset();
                                        editText.setText("");
                                        editText.clearAnimation();
                                        editText.startAnimation(animation);
                                    }
                                    else {
                                        int pin = Integer.parseInt(sub);

                                        if (pin == get_pass.getData("password")) {

                                            if (enter_pin_window != null && enter_pin_window.isShowing()) {
                                                enter_pin_window.dismiss();
                                                // The action bar is tinted only when the popup was
                                                // actually showing.
                                                getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#38e09d")));
                                            }
                                            imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);

                                            check_status = true;

                                            // This path switches to the green drawables, while the
                                            // button path uses activate_2 and a plain background
                                            // colour.
                                            relativeLayout.setBackgroundResource(R.drawable.green_off);
                                            main_layout.setBackgroundResource(R.drawable.green_bg);
                                            start_stop_text.setText("ACTIVATE");
                                            String htmlColor = "Status:  <font color='#FF3232'>UnProtected</font>";
                                            statusText.setText(Html.fromHtml(htmlColor));

                                            Intent intent = new Intent(MainActivity.this, MyService.class);
                                            stopService(intent);

                                        } else {
                                            Toast.makeText(MainActivity.this, "Wrong PIN", Toast.LENGTH_SHORT).show();
                                            Animation animation = AnimationUtils.loadAnimation(MainActivity.this, R.anim.edit_txt);
                                            editText.setText("");

                                            animation.reset();
                                            editText.clearAnimation();
                                            editText.startAnimation(animation);
                                        }
                                    }
                                }
                                // Returning false leaves the key event unconsumed, so the EditText
                                // still handles it normally.
                                return false;
                            }
                        });
                    }
                }


            }
        });

        // One countdown tick, run once per second on the main-thread handler.
        runnable=new Runnable() {
            @Override
            public void run() {

                // The runnable reposts itself before doing its work; on the final tick
                // removeCallbacks cancels that pending post, which ends the loop.
                handler.postDelayed(runnable,1000);

                // Blocks further taps during the countdown; a second chain of ticks would
                // decrement counter twice per second.
                relativeLayout.setClickable(false);

                counter--;

                Animation animation= AnimationUtils.loadAnimation(MainActivity.this,R.anim.txt_anim);
                animation.reset();
                start_stop_text.clearAnimation();
                start_stop_text.startAnimation(animation);

                start_stop_text.setText(String.valueOf(counter));
                // From a start of 4, this branch is reached on the fourth tick, about three
                // seconds after the tap.
                if(counter==0){

                    String htmlColor="Status:  <font color='#50C878'>Protected </font>";
                    statusText.setText(Html.fromHtml(htmlColor));
                    relativeLayout.setBackgroundResource(R.drawable.deactivate2);
                    handler.removeCallbacks(runnable);

                    start_stop_text.clearAnimation();

                    Intent intent = new Intent(MainActivity.this, MyService.class);
                    // Arming: the service begins listening for motion.
                    startService(intent);

                    relativeLayout.setClickable(true);
                    start_stop_text.setTextColor(Color.parseColor("#FF3232"));
                    start_stop_text.setText("DEACTIVATE");

                    // Show Facebook Interstitial Ad
                    if (interstitialAd.isAdLoaded()) interstitialAd.show();
                    // Reset so the next arming counts down from 3 again.
                    counter=4;
                }
            }
        };


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.my_menu,menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Settings returns true directly; the other items break out of the switch, and the method then
     * returns what the superclass does.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id=item.getItemId();
        switch(id)
        {
            case R.id.settings:
                Intent intent=new Intent(this,Settings.class);
                startActivity(intent);
                return true;

            case R.id.privacyPolicy:
                startActivity(new Intent(this,PrivacyPolicy.class));
                break;

            case R.id.shareApp:
                ShareApp();
                break;

            case R.id.rateApp:
                RateUs();
                break;

            case R.id.howToUse:
                startActivity(new Intent(this,HowToUse.class));
                break;

            case R.id.credits:
                startActivity(new Intent(this,CreditsActivity.class));
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Re-reads the stored PIN each time the screen returns to the foreground, so the label matches
     * the current saved value.
     */
    @Override
    protected void onResume() {
        super.onResume();

        check_pass=YourPreference.getInstance(this);
        if(check_pass.getData("password")==0){

            lockText.setTextColor(Color.parseColor("#FF3232"));
            lockText.setText("Pin is not set.\n Please set a PIN");
        }
        else
        {
            lockText.setTextColor(Color.parseColor("#50C878"));
            lockText.setText("PIN is set.");
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving this activity also stops the alarm service, whether it was armed or not, and
        // a running countdown, which would start it again.
        handler.removeCallbacks(runnable);
        stopService(new Intent(this,MyService.class));
    }

    /**
     * Opens the store listing through the market scheme; if no app handles that scheme, the same
     * listing opens as a web page.
     */
    private void RateUs() {
        try {
            Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri
                    .parse("market://details?id="
                            + getPackageName()));
            startActivity(rateIntent);
        } catch (ActivityNotFoundException e) {
            Intent rateIntent = new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id="
                            + getPackageName()));
            startActivity(rateIntent);
        }
    }

    /**
     * Offers a chooser to share a plain-text message that includes this package's store link.
     */
    private void ShareApp() {
        Intent share=new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        String shareSubBody= "Secure your phone with this amazing new app.\nhttps://play.google.com/store/apps/details?id="
                + getPackageName();
        share.putExtra(Intent.EXTRA_TEXT,shareSubBody);
        startActivity(Intent.createChooser(share,"Share using"));
    }



}
