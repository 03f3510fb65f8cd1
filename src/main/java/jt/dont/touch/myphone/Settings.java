/*
 * Shows and edits two stored settings, a numeric PIN under "password" and a tone index under
 * "tone", both kept in the shared YourPreference instance. onCreate first starts a banner and an
 * interstitial ad, then fills the two summary labels from the stored values and attaches click
 * handlers to the two rows. Each click inflates a new PopupWindow, tries to show the interstitial,
 * and wires that popup's controls. The PIN popup's views, window and keyboard manager go into
 * activity fields that its listeners and onBackPressed read later, so each new opening replaces
 * them. Tone radio ids a1 to a7 map to indexes 0 to 6, and picking one closes the popup.
 */
package jt.dont.touch.myphone;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class Settings extends AppCompatActivity {
    LinearLayout pass_layout,tone_layout;
    TextView sugg_pass,sugg_tones;
    Button cancel,save_changes;
    PopupWindow password_window,tone_window;
    /**
     * Tone index read from preferences, expected to be 0 to 6. It is read once in onCreate and
     * read again each time the tone popup opens.
     */
    int get_tone_number;
    String get_pass;
    CheckBox checkBox;
    /**
     * All three hold the same object, because getInstance returns one cached YourPreference.
     */
    YourPreference save_tone,get_tone,save_pass;
    String[] tones_names={"Tone 1","Tone 2","Tone 3","Tone 4","Tone 5","Tone 6","Tone 7"};
    /**
     * Set only when the PIN popup opens, after it is shown. The popup's save and cancel handlers
     * exist only after that point, so they always find it assigned.
     */
    InputMethodManager imm;
    EditText txt_edit;
    /**
     * Created and loaded once in onCreate. Both row handlers go through displayInterstitial, which
     * shows it only if it has finished loading.
     */
    private InterstitialAd interstitialAd;
    private AdView adView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        /**
         * Start Facebook Ads
         */
        AudienceNetworkAds.initialize(this);
        // The banner's placement id comes from a string resource. It is added to banner_container
        // and then loaded.
        adView = new AdView(this, getResources().getString(R.string.FAN_Banner), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();
        // Instantiate an InterstitialAd object
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.FAN_Interstitial));

        // set the ad listener
        interstitialAd.setAdListener(new InterstitialAdListener() {
            // Every callback here only logs, and none of them reloads or shows the ad.
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
                Log.e("Facebook Inter", "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                Log.e("Facebook Inter", "Interstitial ad dismissed.");
            }

            // Failures are logged at error level with the SDK's message. After a failure the ad
            // stays unloaded, so displayInterstitial does nothing.
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e("Facebook Inter", "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d("Facebook Inter", "Interstitial ad is loaded and ready to be displayed!");
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d("Facebook Inter", "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d("Facebook Inter", "Interstitial ad impression logged!");
            }
        });

        // Load the interstitial ad
        interstitialAd.loadAd();
        /**
         * End Facebook Ads
         */
        pass_layout=findViewById(R.id.pass_layout);
        tone_layout=findViewById(R.id.tones_layout);
        sugg_pass=findViewById(R.id.sugg_pass);
        sugg_tones=findViewById(R.id.sugg_tones);
        //check the shared preferences to change the text

        //Start of Checking Tones
        get_tone=YourPreference.getInstance(Settings.this);
        // A missing key reads as 0, so a fresh install shows "Tone 1".
        get_tone_number=get_tone.get_tone("tone");
        // The stored index maps to label index+1, so a stored 3 shows "Tone 4". A value outside 0
        // to 6 matches no branch and leaves the layout's own text.
        if(get_tone_number==0){
            sugg_tones.setText("Tone 1");
        }
        else if(get_tone_number==1){
            sugg_tones.setText("Tone 2");
        }
        else if(get_tone_number==2){
            sugg_tones.setText("Tone 3");
        }
        else if(get_tone_number==3){
            sugg_tones.setText("Tone 4");
        }
        else if(get_tone_number==4){
            sugg_tones.setText("Tone 5");
        }
        else if(get_tone_number==5){
            sugg_tones.setText("Tone 6");
        }
        else if(get_tone_number==6){
            sugg_tones.setText("Tone 7");
        }
        //End of Checking Tones


        YourPreference yourPreference = YourPreference.getInstance(this);
        // A stored 0 means "no PIN", because getData returns 0 for a missing key. A PIN typed as
        // "0000" would parse to 0 and read as unset, so the popup refuses it.
        if(yourPreference.getData("password")==0){
            sugg_pass.setText("Need to set the PIN");
        }else if(yourPreference.getData("password")!=0){
            sugg_pass.setText("PIN is set");
        }
        // Builds a fresh PIN popup on every tap rather than reusing the previous one.
        pass_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                LayoutInflater layoutInflater = (LayoutInflater) Settings.this.getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
                View customView =  layoutInflater.inflate(R.layout.popup_dialog, null);
                // These assignments overwrite the activity fields, so the listeners below and
                // onBackPressed act on the popup from the latest tap.
                save_changes=customView.findViewById(R.id.save_channges);
                cancel=customView.findViewById(R.id.cancel);
                 txt_edit=customView.findViewById(R.id.txt_edit);
                txt_edit.clearFocus();
                checkBox=customView.findViewById(R.id.checkBox1);
                YourPreference yourPreference = YourPreference.getInstance(Settings.this);


                //Display Interstitial Ads
                displayInterstitial();

                // The remove checkbox is usable only while a PIN is stored. The Enter handler
                // enables it after setting a PIN and disables it after removing one.
                if(yourPreference.getData("password")==0){
                    checkBox.setEnabled(false);
                }else if(yourPreference.getData("password")!=0){
                    checkBox.setEnabled(true);
                }
                // Checking the box removes nothing by itself. It only opens the Enter handler's
                // remove path, and it warns when no PIN is stored. Unchecking does nothing here.
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if(checkBox.isChecked()){
                            /**
                             * warn when there is no PIN to remove
                             */
                            save_pass=YourPreference.getInstance(Settings.this);
                            if(save_pass.getData("password")==0){
                                Toast.makeText(Settings.this,"Need to set the PIN",Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
                save_changes.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        save_pass = YourPreference.getInstance(Settings.this);
                        // This button only sets a PIN where none is stored, with the same rules
                        // as the Enter path. A stored PIN is first removed there, with the old
                        // PIN. The field takes at most 9 digits, so Integer.parseInt fits.
                        if(!TextUtils.isEmpty(txt_edit.getText().toString())){
                            if(save_pass.getData("password")!=0){
                                Toast.makeText(Settings.this,"Remove the current PIN first",Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // The length test counts typed characters, not the parsed value, so
                            // "0123" passes and is stored as the int 123.
                            if(txt_edit.length()<4){
                                Toast.makeText(Settings.this,"PIN length should be at least 4 digits",Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if(Integer.parseInt(txt_edit.getText().toString())==0){
                                Toast.makeText(Settings.this,"PIN can't be all zeros",Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // saveData commits synchronously, so the label update and toast follow
                            // a finished write.
                            save_pass.saveData("password", Integer.parseInt(txt_edit.getText().toString()));
                            sugg_pass.setText("PIN is set");
                            Toast.makeText(Settings.this,"Pin is set",Toast.LENGTH_SHORT).show();

                            // toggleSoftInput flips the keyboard's current visibility rather than
                            // forcing it hidden.
                            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                            password_window.dismiss();
                        }else{
                            Toast.makeText(Settings.this,"PIN is required",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                // Acts only while the popup is on screen. It closes the popup and toggles the
                // keyboard, and it discards whatever was typed.
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(password_window!=null && password_window.isShowing()){
                            password_window.dismiss();
                            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                        }
                    }
                });
                // The PIN popup covers the full display, measured in pixels.
                DisplayMetrics displayMetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                int width = displayMetrics.widthPixels;
                int height = displayMetrics.heightPixels;
                password_window = new PopupWindow(customView,width,height);
                // An empty ColorDrawable gives the popup window a transparent background.
                password_window.setBackgroundDrawable(new ColorDrawable());
                password_window.setOutsideTouchable(false);
                // Focusable lets the EditText take keyboard input and receive the Enter key events
                // handled below.
                password_window.setFocusable(true);
                Animation animation = AnimationUtils.loadAnimation(Settings.this, R.anim.tone_anim);
                animation.reset();
                customView.clearAnimation();
                customView.startAnimation(animation);
                password_window.showAtLocation(customView, Gravity.CENTER,0,0);
                imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                txt_edit.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View view, int i, KeyEvent keyEvent) {
                        // Only the ACTION_DOWN of Enter is handled, so the matching ACTION_UP is
                        // ignored and one press acts once.
                        if ((keyEvent.getAction() == KeyEvent.ACTION_DOWN) && (i == KeyEvent.KEYCODE_ENTER)) {
                            get_pass = txt_edit.getText().toString();
                            // A short entry such as "123" shakes the field and clears it, and
                            // nothing is saved.
                            if(get_pass.length()<4){
                                Toast.makeText(Settings.this,"PIN length should be at least 4 digits",Toast.LENGTH_SHORT).show();
                                Animation animation = AnimationUtils.loadAnimation(Settings.this, R.anim.edit_txt);
                                animation.reset();
                                txt_edit.clearAnimation();
                                txt_edit.startAnimation(animation);
                                txt_edit.setText("");
                            }else {
                                save_pass = YourPreference.getInstance(Settings.this);
                                // With no PIN stored, Enter sets one. With a PIN stored, Enter can
                                // only remove it. 0 stands for no PIN, so all zeros is refused.
                                if (save_pass.getData("password") == 0 && Integer.parseInt(get_pass) == 0) {
                                    Toast.makeText(Settings.this, "PIN can't be all zeros", Toast.LENGTH_SHORT).show();
                                } else if (save_pass.getData("password") == 0) {
                                    // Stores the parsed PIN. Enabling the checkbox right away
                                    // makes the remove path reachable without reopening the popup.
                                    save_pass.saveData("password", Integer.parseInt(get_pass));
                                    sugg_pass.setText("PIN is set");
                                    Toast.makeText(Settings.this, "PIN code saved successfully", Toast.LENGTH_SHORT).show();
                                    txt_edit.setText("");
                                    checkBox.setEnabled(true);
                                } else {
                                    // A PIN is already stored, so Enter can only remove it here.
                                    int check_pass = Integer.parseInt(get_pass);
                                   if(checkBox.isChecked()){
                                       // Example: stored 1234, box checked, "1234" typed. This
                                       // writes 0, resets the label, then disables and unchecks
                                       // the box. Unchecking fires the box's listener, but that
                                       // listener does nothing when unchecked.
                                       if(check_pass==save_pass.getData("password")){
                                           save_pass.saveData("password",0);
                                           sugg_pass.setText("Need to set the PIN");
                                           Toast.makeText(Settings.this,"PIN Removed Successfully",Toast.LENGTH_SHORT).show();
                                           txt_edit.setText("");
                                           checkBox.setEnabled(false);
                                           checkBox.setChecked(false);
                                           txt_edit.setText(null);
                                       }else{
                                           // A mismatch clears and shakes the field, and the
                                           // stored PIN stays as it was.
                                           Toast.makeText(Settings.this,"Wrong PIN",Toast.LENGTH_SHORT).show();
                                           txt_edit.setText("");
                                           Animation animation = AnimationUtils.loadAnimation(Settings.this, R.anim.edit_txt);
                                           animation.reset();
                                           txt_edit.clearAnimation();
                                           txt_edit.startAnimation(animation);
                                       }
                                   }else if(!checkBox.isChecked()){
                                       Toast.makeText(Settings.this,"Check The CheckBox to Remove Current Password",Toast.LENGTH_SHORT).show();
                                       Animation animation = AnimationUtils.loadAnimation(Settings.this, R.anim.edit_txt);
                                       animation.reset();
                                       checkBox.clearAnimation();
                                       checkBox.startAnimation(animation);
                                   }
                                }
                            }
                        }
                        // Returning false leaves the key event unconsumed, so the EditText still
                        // gets its default handling of every key.
                        return false;
                    }
                });




            }
        });
        // Builds a fresh tone popup on each tap, with its radio group preselected from the stored
        // index.
        tone_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LayoutInflater layoutInflater = (LayoutInflater) Settings.this.getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
                View write_dialog = layoutInflater.inflate(R.layout.tone_popup, null);
                RadioGroup radioGroup = write_dialog.findViewById(R.id.radio_group);

                DisplayMetrics displayMetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                int width = displayMetrics.widthPixels;
                int height = displayMetrics.heightPixels;

                // The popup is inset from the display by fixed pixel amounts. On a 1080×1920
                // screen it is 880×1570.
                tone_window = new PopupWindow(write_dialog, width-200,height-350);
                tone_window.setBackgroundDrawable(new ColorDrawable());
                tone_window.setOutsideTouchable(false);
                tone_window.setFocusable(true);
                Animation animation = AnimationUtils.loadAnimation(Settings.this, R.anim.tone_anim);
                animation.reset();
                write_dialog.clearAnimation();
                write_dialog.startAnimation(animation);

                // Display Interstitial Ads
                displayInterstitial();



                // The stored index is read again here so the right radio is checked. This is done
                // before the listener is attached at 350, so this preselection neither saves nor
                // closes the popup.
                get_tone = YourPreference.getInstance(Settings.this);
                get_tone_number = get_tone.get_tone("tone");
                if (get_tone_number == 0) {
                    radioGroup.check(R.id.a1);
                } else if (get_tone_number == 1) {
                    radioGroup.check(R.id.a2);
                } else if (get_tone_number == 2) {
                    radioGroup.check(R.id.a3);
                } else if (get_tone_number == 3) {
                    radioGroup.check(R.id.a4);
                } else if (get_tone_number == 4) {
                    radioGroup.check(R.id.a5);
                } else if (get_tone_number == 5) {
                    radioGroup.check(R.id.a6);
                } else if (get_tone_number == 6) {
                    radioGroup.check(R.id.a7);
                }


                // Open the popup
                tone_window.showAtLocation(write_dialog, Gravity.CENTER,0,0);

                // Any real change of selection saves the index, updates the label, shows a toast
                // and closes the popup. Tapping the radio that is already checked fires no change,
                // so the popup stays open.
                radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        save_tone=YourPreference.getInstance(Settings.this);
                        // Ids a1 to a7 map to indexes 0 to 6. For example, a4 saves 3 and shows
                        // "Tone 4". An id matching none of them saves nothing but still toasts and
                        // closes the popup.
                        if(checkedId==R.id.a1){
                            save_tone.save_tone("tone",0);
                            sugg_tones.setText("Tone 1");

                        }else if(checkedId==R.id.a2){
                            save_tone.save_tone("tone",1);
                            sugg_tones.setText("Tone 2");

                        }else if(checkedId==R.id.a3){
                            save_tone.save_tone("tone",2);
                            sugg_tones.setText("Tone 3");

                        }else if(checkedId==R.id.a4){
                            save_tone.save_tone("tone",3);
                            sugg_tones.setText("Tone 4");

                        }else if(checkedId==R.id.a5){
                            save_tone.save_tone("tone",4);
                            sugg_tones.setText("Tone 5");

                        }else if(checkedId==R.id.a6){
                            save_tone.save_tone("tone",5);
                            sugg_tones.setText("Tone 6");

                        }else if(checkedId==R.id.a7){
                            save_tone.save_tone("tone",6);
                            sugg_tones.setText("Tone 7");

                        }
                        Toast.makeText(Settings.this,"Tone Saved",Toast.LENGTH_SHORT).show();
                        // The guard keeps dismiss from running when the popup is already closed or
                        // was never built.
                        if(tone_window!=null && tone_window.isShowing()){
                            tone_window.dismiss();
                        }
                    }
                });

            }
        });
    }


    public void SelectTone(View view) {
    }

    /**
     * While the PIN popup is showing, Back only closes it. Otherwise Back falls through to the
     * default, which finishes the activity.
     */
    @Override
    public void onBackPressed() {
        if(password_window!=null && password_window.isShowing()){
            password_window.dismiss();
        }else{
            super.onBackPressed();
        }
    }
    /**
     * If the interstitial has not finished loading, this does nothing and requests no new load.
     */
    public void displayInterstitial() {
        if (interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }
    }
}
