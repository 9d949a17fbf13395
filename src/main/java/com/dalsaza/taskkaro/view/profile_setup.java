/*
 * Runs first-time setup as a three-page pager: language choice, phone number with a one-time code,
 * then name, city, age and gender. Swiping is blocked, so each page puts its own click listener on
 * the shared next button once its input is complete, and every page change disables that button
 * again. All choices build up in one profile_data model. The language is also written to default
 * SharedPreferences and used to relabel the other pages. Saving hands the model to
 * profile_setup_controller and shows a progress dialog that set_button later closes, while get
 * opens earn_money.
 */
package com.dalsaza.taskkaro.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dalsaza.taskkaro.R;
import com.dalsaza.taskkaro.controller.phone_verification;
import com.dalsaza.taskkaro.controller.profile_setup_controller;
import com.dalsaza.taskkaro.model.retrofite_model.profile_data;
import com.google.android.material.button.MaterialButton;

public class profile_setup extends AppCompatActivity {


    //layout component
    private ViewPager viewPager;
    private MyViewPagerAdapter myViewPagerAdapter;
    private Button btnNext;

    //controller component
    private profile_setup_controller profile;
    /**
     * Phone check helper; a getStatus() of 1 is the only condition that lets the mobile page
     * advance directly.
     */
    private phone_verification verification;
    //model of controller
    private profile_data profile_d;


    /**
     * The OTP box and timer stay hidden until a 10-digit number is typed; waitTimer holds the
     * 60-second resend countdown so onDestroy can cancel it.
     */
    private CardView otp_box;
    private TextView otp_timer;
    private CountDownTimer waitTimer;

    //languages related
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    /**
     * Page views are kept across adapter calls, so text typed on a page survives when the pager
     * removes and re-adds it, and the language handlers can edit pages not yet shown.
     */
    View language_page, mobile_page, profile_page;
    TextView consent_text;

    //dialog boxes
    Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_setup);
        // The progress dialog is built once and shown while the profile is saved; the later
        // setCancelable(false) overrides the earlier true, so neither back nor an outside touch
        // closes it.
        dialog = new Dialog(profile_setup.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.progrss_dialog);
        dialog.setCancelable(true);
        // Copies the window's current attributes and changes only the size to wrap content; they
        // take effect at setAttributes below, with a transparent background so only the layout's
        // own shape shows.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView textView = dialog.findViewById(R.id.progress_message);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setAttributes(lp);
        dialog.setCancelable(false);

        consent_text = findViewById(R.id.profile_con);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        editor = preferences.edit();
        // A missing language key counts as english, so only a stored hindi value changes the
        // consent text at startup; the other pages are relabelled only when a language card is
        // tapped.
        if (preferences.getString("language", "english").equals("hindi")) {
            consent_text.setText("इस एप्लिकेशन का उपयोग करके,\n आप सेवा और गोपनीयता नोटिस टास्क कारो के नियमों से सहमत हैं");
        }

        initComponent();
    }

    private void initComponent() {
        viewPager = findViewById(R.id.view_pager);
        btnNext = findViewById(R.id.btn_next);
        // The button starts with the inactive colour and no click listener, so tapping it does
        // nothing until a page installs one.
        btnNext.setBackgroundColor(getResources().getColor(R.color.card_background));
        btnNext.setText("Submit");
        btnNext.setTextColor(Color.WHITE);

        //controller initialization
        profile = new profile_setup_controller();
        verification = new phone_verification();

        // profile model initialization
        profile_d = new profile_data();


        bottomProgressDots(0);
        myViewPagerAdapter = new MyViewPagerAdapter();
        viewPager.setAdapter(myViewPagerAdapter);
        viewPager.addOnPageChangeListener(viewPagerPageChangeListener);
        // swiping is disabled; pages change only through the next button
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                viewPager.setCurrentItem(viewPager.getCurrentItem());
                return true;
            }
        });
        viewPager.beginFakeDrag();


    }

    /**
     * Page count shared by the adapter's getCount, the dots array size and the last-page test in
     * onPageSelected.
     */
    private static final int MAX_STEP = 3;

    /**
     * Rebuilds the whole dots row on every call: dots before current_index are tinted orange, the
     * current one is white and enlarged, and later ones stay white. For current_index 1 this gives
     * orange, large white, small white. current_index must lie in 0..MAX_STEP-1, otherwise
     * dots[current_index] throws.
     */
    private void bottomProgressDots(int current_index) {
        LinearLayout dotsLayout = findViewById(R.id.layoutDots);
        ImageView[] dots = new ImageView[MAX_STEP];

        dotsLayout.removeAllViews();
        Log.e("k", String.valueOf(MAX_STEP));
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new ImageView(this);
            // Sizes are raw pixels, not dp, so the dots look smaller on denser screens.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(60,60));
            layoutParams.setMargins(22, 20, 22, 20);
            dots[i].setLayoutParams(layoutParams);
            dots[i].setImageResource(R.drawable.ic_account_circle_black_24dp);
            dots[i].setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);
            if (i < current_index) {
                dots[i].setColorFilter(getResources().getColor(R.color.orange), PorterDuff.Mode.SRC_IN);
            }
            dotsLayout.addView(dots[i]);
        }
        dots[current_index].setImageResource(R.drawable.ic_account_circle_black_24dp);
        // Fresh 80x80 params with no margins replace the 60x60 margined ones, so the current dot
        // is larger and sits without the 22/20 spacing.
        LinearLayout.LayoutParams imagelayoutParams = new LinearLayout.LayoutParams(new LinearLayout.LayoutParams(80,80));
        dots[current_index].setLayoutParams(imagelayoutParams);
        dots[current_index].setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);

    }

    ViewPager.OnPageChangeListener viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {
        }

        @Override
        public void onPageSelected(int i) {
            bottomProgressDots(i);

            // Both branches disable the button with the inactive colour. After any page change the
            // button stays off until that page's own input (a language card, a sixth OTP digit or
            // a gender button) enables it and sets a new listener.
            if (i == MAX_STEP-1) {
                btnNext.setEnabled(false);
                btnNext.setBackgroundColor(getResources().getColor(R.color.card_background));
                btnNext.setTextColor(Color.WHITE);

            } else {
                btnNext.setEnabled(false);

                btnNext.setBackgroundColor(getResources().getColor(R.color.card_background));
                btnNext.setTextColor(Color.WHITE);
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

    public void show_dilog(){
        dialog.show();

    }

    /**
     * Starts earn_money without finishing this activity, so back returns to the setup pager.
     */
    public void get(){
        startActivity(new Intent(profile_setup.this,earn_money.class));
    }
    /**
     * Re-enables the next button and closes the progress dialog opened by show_dilog or by a save.
     */
    public void set_button(){
        btnNext.setEnabled(true);
        dialog.dismiss();
    }

    /**
     * Passes this activity to verify_manually; no phone number is given here.
     */
    public void call_auth(){
        verification.verify_manually(profile_setup.this);
    }

    @Override
    protected void onDestroy() {
        // A running CountDownTimer keeps ticking after the activity dies and would keep writing to
        // otp_timer, so it is cancelled first. It is null when no 10-digit number was ever
        // entered.
        if (waitTimer != null) waitTimer.cancel();
        super.onDestroy();
    }


    /**
     * View pager adapter
     */
    public class MyViewPagerAdapter extends PagerAdapter {
        private LayoutInflater layoutInflater;

        public MyViewPagerAdapter() {
        }

        /**
         * Returns the same cached view for a position every time, adds it to the container and
         * re-attaches its listeners. The returned object is the view itself, which
         * isViewFromObject relies on.
         */
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
          Log.e("kij", String.valueOf(position));
            // the pages are inflated once, so the language card's texts land on the pages that are shown
            if (language_page == null) {
                language_page = layoutInflater.inflate(R.layout.language_select, container, false);
                mobile_page = layoutInflater.inflate(R.layout.mobile_registration, container, false);
                profile_page = layoutInflater.inflate(R.layout.create_profile, container, false);
            }
            Log.e("120","452");

            if (position == 0) {

                Log.e("120","1");
                CardView hindi_card =  language_page.findViewById(R.id.profile_hindi);
                CardView english_card = language_page.findViewById(R.id.profile_english);
                english_card.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        hindi_card.setCardBackgroundColor(ResourcesCompat.getColor(getResources(),R.color.card_background,null));
                        english_card.setCardBackgroundColor(ResourcesCompat.getColor(getResources(),R.color.orange,null));
                        btnNext.setBackgroundColor(ResourcesCompat.getColor(getResources(),R.color.colorAccent,null));

                        // The choice goes both to the model sent on save and to default
                        // SharedPreferences. apply updates the in-memory preferences at once and
                        // writes to disk in the background.
                        profile_d.setLanguage("english");
                        editor.putString("language","english");
                        editor.apply();
                        // the texts that a Hindi choice replaced go back to English
                        ((TextView) profile_page.findViewById(R.id.profile_setup_title)).setText("Create your profile");
                        ((TextView) profile_page.findViewById(R.id.profile_setup_name_text)).setText("Name");
                        ((TextView) profile_page.findViewById(R.id.profile_setup_city_text)).setText("City");
                        ((TextView) profile_page.findViewById(R.id.profile_age)).setText("Age");
                        profile_setup.this.consent_text.setText("By using this app,\n you agree to the Task Karo terms of service and privacy notice");
                        ((TextView) mobile_page.findViewById(R.id.mobile_title)).setText("Enter your mobile number");
                        btnNext.setText("Submit");
                        btnNext.setEnabled(true);
                        // Replaces any earlier listener on the button. A click advances after 900
                        // ms, and the target index is read when the delay ends, so from page 0 it
                        // becomes 1. The no-argument Handler posts to the looper of the UI thread
                        // it is created on.
                        btnNext.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        int position = viewPager.getCurrentItem();
                                        position = position + 1;
                                        viewPager.setCurrentItem(position);
                                    }
                                }, 900);

                            }
                        });
                    }
                });
                hindi_card.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        hindi_card.setCardBackgroundColor(ResourcesCompat.getColor(getResources(),R.color.orange,null));
                        english_card.setCardBackgroundColor(ResourcesCompat.getColor(getResources(),R.color.card_background,null));
                        btnNext.setBackgroundColor(ResourcesCompat.getColor(getResources(),R.color.colorAccent,null));
                        // Same steps as the English card, but the labels come from string
                        // resources; the consent text is the same hardcoded Hindi line used in
                        // onCreate.
                        profile_d.setLanguage("hindi");
                        editor.putString("language","hindi");
                        editor.apply();
                     TextView title_text = profile_page.findViewById(R.id.profile_setup_title);
                     TextView name_text = profile_page.findViewById(R.id.profile_setup_name_text);
                     TextView city_text = profile_page.findViewById(R.id.profile_setup_city_text);
                     TextView age_text = profile_page.findViewById(R.id.profile_age);
                     title_text.setText(R.string.profile_title);
                     Log.e("kiol","lkio");
                     name_text.setText(R.string.profile_name);
                        city_text.setText(R.string.profile_city);
                        age_text.setText(R.string.profile_age);
                        profile_setup.this.consent_text.setText("इस एप्लिकेशन का उपयोग करके,\n आप सेवा और गोपनीयता नोटिस टास्क कारो के नियमों से सहमत हैं");
                        TextView mobile = mobile_page.findViewById(R.id.mobile_title);
                        mobile.setText(R.string.mobile_title);

                        btnNext.setText(R.string.profile_button);

                        btnNext.setEnabled(true);
                        btnNext.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        int position = viewPager.getCurrentItem();
                                        position = position + 1;
                                        viewPager.setCurrentItem(position);
                                    }
                                }, 900);

                            }
                        });

                    }
                });



                // The cached page is added each time the pager asks; destroyItem removes it first,
                // so the view never has two parents.
                container.addView(language_page);
                return language_page;
            } else if (position == 1) {

                // Looked up each time position 1 is built. otp_box and otp_timer are kept in
                // fields because the number watcher and the countdown use them.
                otp_timer = mobile_page.findViewById(R.id.mobile_otp_timer);
                otp_box = mobile_page.findViewById(R.id.mobile_otp_box);
                EditText mobile = mobile_page.findViewById(R.id.profile_contact);
                EditText otp_editText = mobile_page.findViewById(R.id.profile_otp);
                MaterialButton resend = mobile_page.findViewById(R.id.resend_button);
                // Resend stays hidden until the 60-second countdown finishes.
                resend.setVisibility(View.INVISIBLE);
                Log.e("120","2");
                otp_editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        // Fires on the change that makes the code exactly 6 characters long;
                        // deleting back to 5 does not disable the button again.
                        if (charSequence.length() == 6 && mobile_page != null) {

                            InputMethodManager imm = (InputMethodManager) getSystemService(Context
                                    .INPUT_METHOD_SERVICE);

                            imm.hideSoftInputFromWindow(mobile_page.getWindowToken(), 0);
                            btnNext.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                            btnNext.setEnabled(true);
                            btnNext.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // move on only once the phone number is verified
                                    if(verification.getStatus() == 1) {
                                        int position = viewPager.getCurrentItem();

                                        position = position + 1;
                                        viewPager.setCurrentItem(position);

                                    }
                                    else {
                                        // a code typed by hand: look the phone up as auto-retrieval does
                                        verification.check(otp_editText.getText().toString(),profile_setup.this);
                                    }

                                }
                            });

                        }
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                });

                mobile.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        // Triggers when the number reaches exactly 10 characters. Disabling the
                        // field right away stops further edits, so verify, the model write and the
                        // countdown run once per entry.
                        if (charSequence.length() == 10) {
                            otp_box.setVisibility(View.VISIBLE);
                            otp_timer.setVisibility(View.VISIBLE);
                            mobile.setEnabled(false);
                            verification.verify(String.valueOf(charSequence),getApplicationContext(),otp_editText,profile_setup.this);
                            //set model
                            profile_d.setPhone(String.valueOf(charSequence));


                            // A 60-second countdown ticking each second. sec is whole seconds
                            // left: 5400 ms gives 5, a single digit, shown as Resend 00:05, while
                            // 42000 ms gives Resend 00:42.
                            waitTimer = new CountDownTimer(60000, 1000) {
                                public void onTick(long millisUntilFinished) {
                                    long sec = millisUntilFinished / 1000;
                                    Log.e("kij", String.valueOf(sec));
                                    if (String.valueOf(sec).length() == 1) {
                                        otp_timer.setText("Resend 00:0" + String.valueOf(sec));

                                    } else {
                                        otp_timer.setText("Resend 00:" + String.valueOf(sec));


                                    }


                                }

                                // The resend button appears only when the countdown ends; its
                                // click shows a toast and hides the button again.
                                public void onFinish() {
                                    resend.setVisibility(View.VISIBLE);

                                    resend.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Toast.makeText(getApplicationContext(), "Code Resend", Toast.LENGTH_LONG).show();
                                            resend.setVisibility(View.INVISIBLE);

                                        }
                                    });
                                }
                            }.start();
                            // The number field was just disabled, so the keyboard is closed
                            // through the page's window token.
                            if (mobile_page != null) {
                                InputMethodManager imm = (InputMethodManager) getSystemService(Context
                                        .INPUT_METHOD_SERVICE);

                                imm.hideSoftInputFromWindow(mobile_page.getWindowToken(), 0);
                            }

                        }

                    }

                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {


                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                });
                // Hidden until a 10-digit number is entered.
                otp_box.setVisibility(View.INVISIBLE);
                otp_timer.setVisibility(View.INVISIBLE);


                container.addView(mobile_page);

                return mobile_page;
            } else {
                Log.e("120","3");


                SeekBar age = profile_page.findViewById(R.id.profile_seek);
                TextView seek_text = profile_page.findViewById(R.id.profile_seek_text);
                LinearLayout boy_ripple = profile_page.findViewById(R.id.profile_ripple_boy);
                LinearLayout girl_ripple = profile_page.findViewById(R.id.profile_ripple_girl);

                ImageButton girl_button = profile_page.findViewById(R.id.profile_girl_button);
                ImageButton boy_button = profile_page.findViewById(R.id.profile_boy_button);
                EditText name_ = profile_page.findViewById(R.id.profile_name);
                EditText city_ = profile_page.findViewById(R.id.profile_city);
                EditText referral = profile_page.findViewById(R.id.profile_referral);

                // Neither gender is highlighted when the page is built; the chosen one gets the
                // circle background.
                boy_ripple.setBackgroundResource(0);
                girl_ripple.setBackgroundResource(0);


                // The save listener is installed only from a gender button, so a gender is always
                // in the model before any save. Tapping the other button later swaps both the
                // gender and the listener.
                boy_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        btnNext.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                        btnNext.setEnabled(true);
                        boy_ripple.setBackgroundResource(R.drawable.circle);
                        girl_ripple.setBackgroundResource(0);
                        //model set gender
                        profile_d.setGender("male");


                        btnNext.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                //save the profile data
                                String name = name_.getText().toString();
                                String city = city_.getText().toString();
                                // Only empty strings are rejected, so a name of a single space
                                // passes. Age is not checked: only seek bar changes set it, so an
                                // untouched bar leaves the model's age unchanged.
                                if(!(name.isEmpty()) && !(city.isEmpty()) ){
                                    profile_d.setName(name);
                                    profile_d.setCity(city);
                                    Log.e("data",profile_d.toString());
                                    // The dialog opened right after cannot be cancelled; it closes
                                    // through set_button.
                                    profile.save_dat(profile_d,profile_setup.this);
                                    dialog.show();

                                }
                                else {
                                    Toast.makeText(getApplicationContext(),"MUST FILL ALL FIELD",Toast.LENGTH_LONG).show();


                                }

                            }
                        });
                    }
                });

                // Mirrors the boy button with gender female; its save listener does not log the
                // model.
                girl_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        btnNext.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                        btnNext.setEnabled(true);
                        girl_ripple.setBackgroundResource(R.drawable.circle);
                        boy_ripple.setBackgroundResource(0);
                        //model set gender
                        profile_d.setGender("female");
                        btnNext.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                //save the profile data
                                String name = name_.getText().toString();
                                String city = city_.getText().toString();
                                if(!(name.isEmpty()) && !(city.isEmpty()) ){
                                profile_d.setName(name);
                                profile_d.setCity(city);
                                profile.save_dat(profile_d,profile_setup.this);
                                dialog.show();
                                }
                                else {
                                    Toast.makeText(getApplicationContext(),"MUST FILL ALL FIELD",Toast.LENGTH_LONG).show();


                                }

                            }
                        });
                    }
                });

                //age seek bar
                age.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    // Progress is written straight into the model as the age, so the bar's range
                    // is the allowed age range.
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                        seek_text.setText(String.valueOf(i));
                        profile_d.setAge(i);
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });

                container.addView(profile_page);
                return profile_page;
            }

        }

        @Override
        public int getCount() {
            return MAX_STEP;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;


            // Only detaches the view; the cached page and its contents stay in the fields for
            // reuse.
            container.removeView(view);
        }
    }


}
