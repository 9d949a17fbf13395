/*
 * Builds the profile and settings screen. It inflates the layout, binds its cards and labels, and
 * switches the labels to Hindi string resources when the stored "language" preference is "hindi".
 * Each card either sends a share intent, launches an activity, or opens a dialog. The profile and
 * language dialogs write to MainActivity's shared preferences and send the change to the server
 * through ApiClient. The shared progress dialog dialog_m stays up until the Retrofit callback
 * dismisses it. dialog_m and the label fields are set up in onCreateView, so update_language,
 * update_profile and update_language_api depend on that having run for the current view.
 */
package com.dalsaza.taskkaro.view;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.dalsaza.taskkaro.MainActivity;
import com.dalsaza.taskkaro.R;
import com.dalsaza.taskkaro.model.retrofite_model.create_profile_model;
import com.dalsaza.taskkaro.retrofit.ApiClient;
import com.google.android.material.card.MaterialCardView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

//this is the fragment for the profile screen
public class fragment_profile extends Fragment {
    /**
     * All eight cards are bound in onCreateView and each gets its click listener there.
     */
    MaterialCardView profile,language,setting,about,terms,contactUs,shareApp,privacy; // declared buttons
    //for progress dialog
    Dialog dialog_m;
    // text to hold text for the language
    TextView profile_text,refer_text,share_text,about_text,language_text,contact_text,advanced_text,term_text,privacy_text,daily_text,seek_text;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view =  inflater.inflate(R.layout.fragment_profile,container,false); // load profile fragment design

        profile = view.findViewById(R.id.setting_profile);//this is for update profile
        language = view.findViewById(R.id.setting_language);// this is for update language
        setting = view.findViewById(R.id.profile_advanced_settings);// advanced e setting
        about = view.findViewById(R.id.profile_about_us);// about us
        terms = view.findViewById(R.id.profile_terms);// terms and condition
        profile_text = view.findViewById(R.id.setting_profile_text);
        refer_text = view.findViewById(R.id.setting_refer_text);
        share_text = view.findViewById(R.id.setting_share_text);
        about_text = view.findViewById(R.id.setting_about_text);
        term_text = view.findViewById(R.id.setting_term_text);
        contact_text = view.findViewById(R.id.setting_contact_text);
        daily_text = view.findViewById(R.id.setting_daily_text);
        language_text = view.findViewById(R.id.setting_language_text);
        advanced_text = view.findViewById(R.id.setting_advanced_text);
        privacy = view.findViewById(R.id.privacy_policy);// privacy policy
        privacy_text = view.findViewById(R.id.privacy_policy_text);
        contactUs = view.findViewById(R.id.contact_us);//contact us
        shareApp = view.findViewById(R.id.share_app); // share app



        //for language fect from pref and change according to that
        if(MainActivity.preferences.getString("language","english").equals("hindi"))
        {
            // Only the Hindi branch overrides text. For any other stored value, or no value (the
            // default "english"), the labels keep the layout's own text.
            profile_text.setText(R.string.setting_profile);
            refer_text.setText(R.string.setting_refer);
            share_text.setText(R.string.setting_share);
            about_text.setText(R.string.setting_about);
            term_text.setText(R.string.setting_term);
            contact_text.setText(R.string.setting_contact);
            daily_text.setText(R.string.setting_daily);
            language_text.setText(R.string.setting_language);
            advanced_text.setText(R.string.setting_advance);
            privacy_text.setText(R.string.setting_privacy);
        }

        // Each tap decodes the bundled share image and writes it as a JPEG into the app's external
        // cache. It then attaches that file and a promotional text to an ACTION_SEND intent and
        // opens a chooser.
        shareApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent sendIntent = new Intent();
                // These flags let the app that receives the intent read and write the attached
                // URI.
                sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                sendIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("image/jpg");
                // Logging only; the file actually written is the one built at file_path below.
                Log.d("SHARE", "onClick: "+getContext().getExternalCacheDir()+"/"+"share_image.png");

                // The bitmap is decoded again on every tap, and each tap overwrites the same cache
                // file name.
                Bitmap icon = BitmapFactory.decodeResource(getResources(),
                        R.drawable.share_image);
                String file_path = getContext().getExternalCacheDir()+"/"+"shareimage.jpg";
                File file = new File(file_path);
                // If opening or writing the file throws, the trace is printed and the intent is
                // still sent with the same path. In that case the attached file may be missing or
                // left over from an earlier tap.
                try {
                    OutputStream out = new FileOutputStream(file);
                    // A quality of 100 is the highest JPEG quality the compress call accepts.
                    icon.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.flush();
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The stream URI is built from the same path the bitmap was just written to.
                sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://"+file.getPath()));
                sendIntent.putExtra(Intent.EXTRA_TEXT,"Text for share: Try this app to get Free Paytm or Google Pay Cash ₹₹₹. Earn as much as 30 INR per day \uD83E\uDD73\uD83E\uDD73\uD83E\uDD73\uD83E\uDD73\n" +
                        "\n" +
                        "Download from this link now:  http://apphome.example");
                // createChooser shows the app picker on every tap, titled "Share", instead of
                // reusing a default app.
                startActivity(Intent.createChooser(sendIntent, "Share"));
            }
        });

        //this for open privacy policy screen
        privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the privacy policy activity with no extras; the same pattern is used for
                // the about, terms and advanced setting cards.
                Intent intent = new Intent(getContext(),PrivacyPolicy.class);
                startActivity(intent);

            }
        });

        // this for open about us screen
        about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), about_us.class);
                startActivity(intent);
            }
        });

        // this for contact us open for whatsapp
        contactUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The package manager is needed below to check whether the targeted app can handle
                // the intent.
                PackageManager packageManager = getContext().getPackageManager();
                Intent i = new Intent(Intent.ACTION_VIEW);

                try {
                    // Builds a chat link to a fixed number and limits the intent to the single
                    // package named on it.
                    String url = "https://api.whatsapp.com/send?phone="+ "+910000000000";
                    i.setPackage("com.whatsapp");
                    i.setData(Uri.parse(url));
                    // resolveActivity returns null when that package is not installed, and the tap
                    // then does nothing at all.
                    if (i.resolveActivity(packageManager) != null) {
                        startActivity(i);
                    }
                } catch (Exception e){
                    // Any exception from building or starting the intent is printed and otherwise
                    // ignored.
                    e.printStackTrace();
                }


            }
        });

        // this for open term and condition
        terms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Launches the terms activity with no extras.
                Intent intent = new Intent(getContext(), term_condition.class);
                startActivity(intent);
            }
        });

        // this for open advanced seetting
        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Launches the advanced settings activity with no extras.
                Intent intent = new Intent(getContext(),advanced_setting.class);
                startActivity(intent);
            }
        });




        //this is for progerss bar section
        dialog_m=new Dialog(getContext());
        // Built once per view and reused by both flows: shown right after a request is enqueued
        // and dismissed in both callbacks while the fragment is attached.
        dialog_m.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Uses the shared progress layout; the window attributes are copied and resized below,
        // then applied once the content is set.
        dialog_m.setContentView(R.layout.progrss_dialog);
        dialog_m.setCancelable(true);
        // The copy starts from the dialog window's current attributes, so only width and height
        // change, both to wrap content.
        WindowManager.LayoutParams lp_m = new WindowManager.LayoutParams();
        lp_m.copyFrom(dialog_m.getWindow().getAttributes());
        lp_m.width=WindowManager.LayoutParams.WRAP_CONTENT;
        lp_m.height=WindowManager.LayoutParams.WRAP_CONTENT;
        // A transparent window background lets the progress layout's own shape show without the
        // default dialog frame.
        dialog_m.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView message_m=dialog_m.findViewById(R.id.progress_message);
        // Touches outside the dialog don't close it.
        dialog_m.setCanceledOnTouchOutside(false);
        dialog_m.getWindow().setAttributes(lp_m);
        // This overrides the earlier setCancelable(true), so the back key can't close it either.
        // Only the network callbacks dismiss it.
        dialog_m.setCancelable(false);


        //for openeing update profile screen
        profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens a fresh profile edit dialog on each tap.
                update_profile();
            }
        });
        // for openeing update language dialog
            language.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens a fresh language picker dialog on each tap.
                    update_language();
                }
            });


        // Returns the inflated view to the fragment manager with every listener already attached.
        return  view;
    }

    //this is for update language
    public void update_language()
    {
        //initiailizing and seeting the dialog
        Dialog dialog = new Dialog(getContext());
        // A new picker dialog is built on every call and is dropped when dismissed. It sizes
        // itself to wrap its content, like dialog_m.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.language_toggle);
        dialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width=WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //initializing the button
        MaterialCardView hindi = dialog.findViewById(R.id.change_language_hindi);
        // Both cards come from the language_toggle layout; their colours mark the current choice.
        MaterialCardView english = dialog.findViewById(R.id.change_language_english);
        //setting the value for button accoring to the values fecth from pref
        if(MainActivity.preferences.getString("language","english").equals("hindi"))
        {
            // The selected card is filled and stroked orange, and the other is black with a white
            // stroke. Any stored value other than "hindi" counts as English.
            hindi.setCardBackgroundColor(getResources().getColor(R.color.orange));
            hindi.setRippleColorResource(R.color.orange);
            hindi.setStrokeColor(getResources().getColor(R.color.orange));
            english.setCardBackgroundColor(getResources().getColor(R.color.black));
            english.setRippleColorResource(R.color.orange);
            english.setStrokeColor(getResources().getColor(R.color.white));
        }else{
            hindi.setCardBackgroundColor(getResources().getColor(R.color.black));
            hindi.setRippleColorResource(R.color.orange);
            hindi.setStrokeColor(getResources().getColor(R.color.white));
            english.setCardBackgroundColor(getResources().getColor(R.color.orange));
            english.setRippleColorResource(R.color.orange);
            english.setStrokeColor(getResources().getColor(R.color.orange));
        }

        //this for hindi language
        hindi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A Hindi tap first marks Hindi as selected, then saves the preference and sends
                // it to the server. It then swaps the picker for the progress dialog and relabels
                // the screen with string resources.
                hindi.setCardBackgroundColor(getResources().getColor(R.color.orange));
                hindi.setRippleColorResource(R.color.orange);
                hindi.setStrokeColor(getResources().getColor(R.color.orange));
                english.setCardBackgroundColor(getResources().getColor(R.color.black));
                english.setRippleColorResource(R.color.orange);
                english.setStrokeColor(getResources().getColor(R.color.white));
                // apply() writes asynchronously. The local setting changes at once, whatever the
                // server later replies.
                MainActivity.editor.putString("language","hindi");
                MainActivity.editor.apply();
                // The request is only enqueued here. Its callback runs later on the main thread,
                // so dialog_m.show() below always happens before the callback can dismiss it.
                update_language_api("hindi");
                dialog.dismiss();
                dialog_m.show();
                profile_text.setText(R.string.setting_profile);
                refer_text.setText(R.string.setting_refer);
                share_text.setText(R.string.setting_share);
                about_text.setText(R.string.setting_about);
                term_text.setText(R.string.setting_term);
                contact_text.setText(R.string.setting_contact);
                daily_text.setText(R.string.setting_daily);
                language_text.setText(R.string.setting_language);
                advanced_text.setText(R.string.setting_advance);

            }
        });
        //this for engish langugage
        english.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An English tap mirrors the Hindi handler but sets the labels from literal
                // English text instead of resources.
                hindi.setCardBackgroundColor(getResources().getColor(R.color.black));
                hindi.setRippleColorResource(R.color.orange);
                hindi.setStrokeColor(getResources().getColor(R.color.white));
                english.setCardBackgroundColor(getResources().getColor(R.color.orange));
                // Saved before the request, as in the Hindi handler, so a failed request still
                // leaves English selected locally.
                MainActivity.editor.putString("language","english");
                MainActivity.editor.apply();

                english.setRippleColorResource(R.color.orange);
                english.setStrokeColor(getResources().getColor(R.color.orange));
                // Enqueued before dialog_m is shown; as with Hindi, the main-thread callback can't
                // run until this handler returns.
                update_language_api("english");
                dialog.dismiss();
                dialog_m.show();
                profile_text.setText("Profile");
                refer_text.setText("Refer and Earn (Coming Soon)");
                share_text.setText("Share");
                about_text.setText("About Us");
                term_text.setText("Terms and Conditions");
                contact_text.setText("Contact Us");
                daily_text.setText("Daily Check-in (Coming Soon)");
                language_text.setText("language");
                advanced_text.setText("Advanced Setting");
            }
        });
        // The size attributes are applied after show(), once the dialog's window is in use.
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setAttributes(lp);

    }
    //this for opening the update profile dialog
    public void update_profile()
    {
        //initializing the dialog
        Dialog dialog_a = new Dialog(getContext());
        // Builds a new edit dialog on every call. It is sized full-width below, unlike the
        // wrap-content picker and progress dialogs.
        dialog_a.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_a.setContentView(R.layout.change_profile);
        dialog_a.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog_a.getWindow().getAttributes());
        lp.width=WindowManager.LayoutParams.MATCH_PARENT;
        lp.height=WindowManager.LayoutParams.WRAP_CONTENT;
        //initializing btn for updating the profile
        Button button = dialog_a.findViewById(R.id.change_profile_button);
        // The save button colour is set from the accent colour resource.
        button.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        dialog_a.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // initializijg editttextr and seekbar and imagebutton
        EditText name = dialog_a.findViewById(R.id.profile_change_name);
        EditText contact = dialog_a.findViewById(R.id.profile_change_contact);
        EditText city = dialog_a.findViewById(R.id.profile_change_city);
        SeekBar age = dialog_a.findViewById(R.id.profile_change_seek);
        LinearLayout ripple_boy = dialog_a.findViewById(R.id.profile_change_ripple_boy);
        LinearLayout ripple_girl = dialog_a.findViewById(R.id.profile_change_ripple_girl);
        ImageButton boy = dialog_a.findViewById(R.id.profile_change_boy_button);
        ImageButton girl = dialog_a.findViewById(R.id.profile_change_girl_button);
        TextView profile_name = dialog_a.findViewById(R.id.change_profile_name_text);
        TextView profile_city = dialog_a.findViewById(R.id.change_profile_city_text);
        TextView mobile = dialog_a.findViewById(R.id.change_profile_mobile_text);
        TextView age_p = dialog_a.findViewById(R.id.change_profile_age_text);
        // This reassigns the fragment field to this dialog's age label, and the seek listener
        // below writes to it.
        seek_text = dialog_a.findViewById(R.id.profile_seek_text);

        //change text according to the language
        if(MainActivity.preferences.getString("language","english").equals("hindi"))
        {
            // In Hindi mode three labels use string resources, and the phone label gets literal
            // Hindi text.
            profile_name.setText(R.string.profile_name);
            profile_city.setText(R.string.profile_city);
            mobile.setText("फ़ोन नंबर");
            age_p.setText(R.string.profile_age);

        }

        // updating the values fetch from the sharerd pref;
        age.setProgress(Integer.parseInt(MainActivity.preferences.getString("age","0")));
        seek_text.setText(MainActivity.preferences.getString("age","0"));
        name.setText(MainActivity.preferences.getString("name","NA"));
        // The phone number is shown with a "+91-" prefix and locked. It is not part of the update
        // request.
        contact.setText("+91-"+MainActivity.preferences.getString("phone","NA"));
        contact.setEnabled(false);
        city.setText(MainActivity.preferences.getString("city","NA"));
        // Logging only.
        Log.e("hygt",MainActivity.preferences.getString("gender","na"));
        // A one-element array, because the anonymous click listeners can't assign a local variable
        // but can change its element.
        final String [] gender = {MainActivity.preferences.getString("gender","male")};
        // The dialog opens with the stored gender highlighted. Saving without tapping a gender
        // button sends it unchanged.
        ripple_boy.setBackgroundResource(gender[0].equals("female") ? 0 : R.drawable.circle);
        ripple_girl.setBackgroundResource(gender[0].equals("female") ? R.drawable.circle : 0);

        boy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Moves the highlight to the boy button and records "male" for the next save.
                ripple_boy.setBackgroundResource(R.drawable.circle);
                ripple_girl.setBackgroundResource(0);
                gender[0] ="male";
            }
        });
        girl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Moves the highlight to the girl button and records "female" for the next save.
                ripple_boy.setBackgroundResource(0);
                ripple_girl.setBackgroundResource(R.drawable.circle);
                gender[0] ="female";
            }
        });
        // starts with the saved age so an untouched seekbar keeps it
        final int [] p_age = {age.getProgress()};
        // Attached after setProgress above, so loading the stored age does not fire this listener.
        age.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // i is the seek bar progress, already limited to its range.
                p_age[0] = i;
                seek_text.setText(String.valueOf(p_age[0]));

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Saving needs both name and city to be non-empty. Otherwise the tap does nothing and the
        // form stays open. Text that is only spaces still counts as non-empty.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String name_s,city_s;

                name_s = name.getText().toString();
                city_s = city.getText().toString();
                if(!name_s.isEmpty()&&!city_s.isEmpty())
                {
                    // Sends the stored user_id with the edited name, city, age and gender. The
                    // phone number is not sent.
                    new ApiClient().getApiinterface().update_profile(MainActivity.preferences.getString("user_id",null),name_s,city_s,p_age[0],gender[0])
                            .enqueue(new Callback<create_profile_model>() {
                                @Override
                                public void onResponse(Call<create_profile_model> call, Response<create_profile_model> response) {
                                    // Runs for any HTTP reply, and does nothing once the fragment
                                    // is detached. Preferences change only when the body is
                                    // non-null, which Retrofit gives only for a successful, parsed
                                    // response; a reply without one is reported as a failure.
                                    if (getContext() == null) return;
                                    if (response.body() == null) {
                                        dialog_m.dismiss();
                                        Toast.makeText(getContext(),"Something Went Wrong",Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                    // On success, the preferences take the values echoed back in
                                    // the response body, not the text typed into the form.
                                    Toast.makeText(getContext(),"Update Successfully",Toast.LENGTH_LONG).show();
                                    dialog_m.dismiss();
                                    if(response.body()!=null) {
                                        // Age is written back as a string to match the parseInt
                                        // read when the dialog opens.
                                        MainActivity.editor.putString("name",response.body().getName());
                                        MainActivity.editor.putString("gender",response.body().getGender());
                                        // For example, an age of 25 in the body is stored as "25".
                                        MainActivity.editor.putString("age",String.valueOf(response.body().getAge()));
                                        MainActivity.editor.putString("city",response.body().getCity());
                                        // All four values are committed in one asynchronous apply.
                                        MainActivity.editor.apply();
                                    }
                                }

                                @Override
                                public void onFailure(Call<create_profile_model> call, Throwable t) {
                                    if (getContext() == null) return;
                                    // Network or conversion errors land here. The progress dialog
                                    // is closed and the form is not reopened, so the edits are
                                    // lost.
                                    Toast.makeText(getContext(),"Something Went Wrong",Toast.LENGTH_LONG).show();
                                    dialog_m.dismiss();

                                }
                            });
                    // The form closes and the progress dialog opens right after enqueueing. The
                    // callback runs later on the main thread and closes the progress dialog.
                    dialog_a.dismiss();
                    dialog_m.show();

                }

            }
        });

        // Shown first, then the full-width size is applied to the live window.
        dialog_a.show();
        dialog_a.setCanceledOnTouchOutside(false);
        dialog_a.getWindow().setAttributes(lp);
    }


    //for update lang-,
    public void  update_language_api(String lang)
    {

        // Sends the chosen language to the server. While the fragment is attached, both callbacks
        // dismiss dialog_m, and a reply without a body is reported as a failure.
        new ApiClient().getApiinterface().update_language(MainActivity.preferences.getString("user_id",null),lang)
                .enqueue(new Callback<create_profile_model>() {
                    @Override
                    public void onResponse(Call<create_profile_model> call, Response<create_profile_model> response) {
                        // After the fragment detaches, getContext() is null and the reply is
                        // ignored. dialog_m is then left to the view's own teardown.
                        if (getContext() == null) return;
                        if (response.body() == null) {
                            dialog_m.dismiss();
                            Toast.makeText(getContext(),"Something Went Wrong",Toast.LENGTH_LONG).show();
                            return;
                        }
                        // Only a confirmation is shown. The caller has already saved the language
                        // locally, so nothing here touches preferences.
                        Toast.makeText(getContext(),"Language Updated",Toast.LENGTH_LONG).show();
                        dialog_m.dismiss();


                    }

                    @Override
                    public void onFailure(Call<create_profile_model> call, Throwable t) {
                        if (getContext() == null) return;
                        // A failure does not roll back the locally saved language.
                        Toast.makeText(getContext(),"Something Went Wrong",Toast.LENGTH_LONG).show();
                        dialog_m.dismiss();


                    }
                });


    }


}
