/*
 * Runs one app-install task screen. It reads the task and the user's progress from the launching
 * intent, chooses which controls to show, and passes each user action to the backend through
 * ApiClient. The flow goes from taking the task, through the visit link and a check that the
 * target package can be launched, to uploading a proof image to Firebase Storage and submitting
 * its download URL. After that come daily app opens until the retain-day count is met and the
 * bonus can be claimed. Fields set in onCreate and in the take-task callback are shared by the
 * click handlers and by sub, and one progress dialog wraps each network step.
 */
package com.dalsaza.taskkaro.view;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.dalsaza.taskkaro.R;
import com.dalsaza.taskkaro.model.retrofite_model.Task_model;
import com.dalsaza.taskkaro.model.retrofite_model.get_review_model;
import com.dalsaza.taskkaro.model.retrofite_model.submission_result;
import com.dalsaza.taskkaro.retrofit.ApiClient;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.button.MaterialButton;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InstallApp extends AppCompatActivity {
/**
 * Task data copied from intent extras in onCreate. review_id, review and expiry are replaced when
 * the take-task request succeeds, and retain is parsed as an integer day count wherever it is
 * used.
 */
String task_id,image_link,title,value,body,visit_link,review_id,expiry,review,retain,appIcon_data,packageName,lastVisited;
    /**
     * appVisitCount and bonuspoints fall back to -1 when their extras are absent. coins is the
     * install reward sent with the install-bonus request.
     */
    int appVisitCount,bonuspoints,coins;
    boolean claimed,appInstalled;
    MaterialButton upload,openApp,earnMore;
    Button submit;
    TextView message,earnMoreTV;
    /**
     * Uri of the image picked for upload, set in onActivityResult before the Storage upload
     * starts.
     */
    Uri muri;
    ImageView appIcon;
    /**
     * Firebase Storage directory Imagefolder; each proof image is stored as a child of it.
     */
    StorageReference folder;
    /**
     * One non-cancelable progress dialog reused by every network step. message is the text view
     * inside it that shows upload progress.
     */
    Dialog dialog;
    LinearLayout earnMoreSegment;
    SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_install_app);
        folder = FirebaseStorage.getInstance().getReference().child("Imagefolder");
        task_id = getIntent().getStringExtra("task_id");
        image_link = getIntent().getStringExtra("task_photo");
        title = getIntent().getStringExtra("task_title");
        value = getIntent().getStringExtra("task_value");
        body = getIntent().getStringExtra("task_body");
        visit_link = getIntent().getStringExtra("task_link");
        review_id = getIntent().getStringExtra("task_review_id");
        expiry = getIntent().getStringExtra("task_expiry");
        review = getIntent().getStringExtra("task_review");
        retain=getIntent().getStringExtra("retain");
        appIcon_data = getIntent().getStringExtra("appicon");
        appVisitCount=getIntent().getIntExtra("app_counter",-1);
        lastVisited=getIntent().getStringExtra("lastvisit");
        packageName=getIntent().getStringExtra("packagename");
        bonuspoints=getIntent().getIntExtra("bonuspoints",-1);
        claimed=getIntent().getBooleanExtra("claimed",false);
        appInstalled=getIntent().getBooleanExtra("appInstalled",false);
        // parseInt throws NumberFormatException if the coins extra is missing or not a number, so
        // the screen needs this extra to open.
        coins=Integer.parseInt(getIntent().getStringExtra("coins"));
        preferences= PreferenceManager.getDefaultSharedPreferences(this);

        Log.d("IA", "onCreate: appCount : "+appVisitCount);
        Log.d("IA", "onCreate: lastVisit : "+lastVisited);
        Log.d("IA", "onCreate: packagename : "+packageName);
        Log.d("IA", "onCreate: bonuspoints : "+bonuspoints);
        Log.d("IA", "onCreate: visitlink : "+visit_link);
        Log.d("IA", "onCreate: claimed : "+claimed);
        Log.d("IA", "onCreate: appInstalled : "+appInstalled);
        Log.d("IA", "onCreate: coins : "+coins);

        Button get_task = findViewById(R.id.google_review_gettask);
        upload = findViewById(R.id.google_review_upload);
        submit = findViewById(R.id.google_review_submit);
        LinearLayout action_layout = findViewById(R.id.google_review_action_layout);
        CardView copy_card = findViewById(R.id.google_review_copy);
        CardView download_card = findViewById(R.id.google_review_download);
        CardView visit_card = findViewById(R.id.google_review_visit);
        TextView copy = findViewById(R.id.google_review_copy_text);
        TextView download = findViewById(R.id.google_review_download_text);
        TextView visit = findViewById(R.id.google_review_visit_text);
        TextView term = findViewById(R.id.google_review_term);
        ImageView copy_image = findViewById(R.id.google_review_copy_text_i);
        ImageView download_image = findViewById(R.id.google_review_download_text_i);
        ImageView visit_image = findViewById(R.id.google_review_visit_text_i);
        ImageView navigation = findViewById(R.id.google_review_nevigation);
        TextView title_text = findViewById(R.id.google_review_title);
        TextView task_value = findViewById(R.id.google_review_value);
        TextView app_body = findViewById(R.id.google_review_body);
        appIcon =findViewById(R.id.app_icon);
        openApp=findViewById(R.id.open_app);
        earnMore=findViewById(R.id.earn_more_btn);
        earnMoreTV=findViewById(R.id.earn_more_tv);
        earnMoreSegment=findViewById(R.id.earn_more_segment);
        String tex="You can earn more simply by opening the app in your phone by clicking this button here for";

        // The suffix depends on the visit count. With retain "7", a count of 0 gives "...for 7
        // days." and a count of 3 gives "...for 4 days more."; the -1 default appends nothing.
        if(appVisitCount==0){
            tex+=" "+retain+" days.";

        }

        if(appVisitCount>0){
            tex+=" "+(Integer.parseInt(retain)-appVisitCount)+" days more.";

        }
        earnMoreTV.setText(tex);




        // The flags overload of Html.fromHtml exists only from API 24, so older versions use the
        // single-argument form.
        if (!(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)) {
            app_body.setText(Html.fromHtml(body));
        } else {
            app_body.setText(Html.fromHtml(body, Html.FROM_HTML_MODE_COMPACT | Html.FROM_HTML_MODE_LEGACY));
        }
        title_text.setText(title);
        task_value.setText(value);
        // The user cannot dismiss the dialog, so every callback path that shows it must also
        // dismiss it.
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.progrss_dialog);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        message = dialog.findViewById(R.id.progress_message);
        dialog.setCanceledOnTouchOutside(false);
        window.setAttributes(lp);
        dialog.setCancelable(false);
        navigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // A visit count of 0 means the install step is still pending. Any other value, including
        // the -1 default, switches the screen to the earn-more view.
        if (appVisitCount==0){
            // A non-"0" expiry means the task was already taken, so the take button gives way to
            // the upload step.
            if (!expiry.equals("0")){
                action_layout.setVisibility(View.VISIBLE);
                get_task.setVisibility(View.GONE);
                upload.setVisibility(View.VISIBLE);

            }




           earnMoreSegment.setVisibility(View.GONE);
            // A launcher intent for the package means it is already on the device, so taking the
            // task is blocked.
            if(getPackageManager().getLaunchIntentForPackage(packageName)!=null) {



                get_task.setText("This task is not for you");
                get_task.setEnabled(false);
                get_task.setClickable(false);
                get_task.setFocusable(false);
            }

    }
    else{
        action_layout.setVisibility(View.GONE);
        upload.setVisibility(View.GONE);
        get_task.setVisibility(View.GONE);
        earnMoreSegment.setVisibility(View.VISIBLE);
    }

    //For claimed appInstalls
        if(claimed){
            // Claimed tasks show only the done marker, overriding the visibility chosen above.
            earnMoreTV.setVisibility(View.GONE);
            earnMore.setVisibility(View.GONE);
            openApp.setVisibility(View.GONE);
            findViewById(R.id.done_task).setVisibility(View.VISIBLE);
        }

        get_task.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.show();
                // Sends the user id, the task id and the retain days. The returned id, content and
                // expiry replace the intent values, and review_id is what sub later submits with
                // the proof.
                new ApiClient().getApiinterface().get_task(preferences.getString("user_id",null),task_id,Integer.parseInt(retain)).enqueue(new Callback<get_review_model>() {
                    @Override
                    public void onResponse(Call<get_review_model> call, Response<get_review_model> response) {
                        // Retrofit gives a null body for non-2xx responses, so that case is
                        // handled like a failure.
                        if (response.body() == null) {
                            dialog.dismiss();
                            Toast.makeText(getApplicationContext(),"Something Went Wrong",Toast.LENGTH_LONG).show();
                            return;
                        }
                        Toast.makeText(getApplicationContext(),"Task assigned",Toast.LENGTH_LONG).show();
                        get_task.setEnabled(false);
                        review_id = response.body().get_id();
                        review = response.body().getContent();
                        expiry =response.body().getExpiry();
                        Log.e("jkiuytytrew",response.body().get_id());
                        dialog.dismiss();

                        }

                    @Override
                    public void onFailure(Call<get_review_model> call, Throwable t) {
                        dialog.dismiss();
                        Toast.makeText(getApplicationContext(),"Something Went Wrong",Toast.LENGTH_LONG).show();
                    }
                });
                // These run as soon as the request is queued, not in its callback, so the upload
                // step appears whatever the request's outcome.
                action_layout.setVisibility(View.VISIBLE);
                upload.setVisibility(View.VISIBLE);
                get_task.setVisibility(View.GONE);
            }

        });




        visit_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the visit link also reveals the upload button, in case it was hidden.
                upload.setVisibility(View.VISIBLE);

                String url = visit_link;
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });

        upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

               // Uploading here confirms the install. It goes ahead only when the package has a
               // launcher intent; otherwise a toast asks the user to install first.
               if(getPackageManager().getLaunchIntentForPackage(packageName)!=null){

                    dialog.show();
                    // Records a visit for the task. Its response only reveals the earn-more
                    // segment and does not touch the dialog.
                    new ApiClient().getApiinterface().update_retain_task(task_id,preferences.getString("user_id",null)).enqueue(new Callback<Task_model>() {
                        @Override
                        public void onResponse(Call<Task_model> call, Response<Task_model> response) {
                            Log.d("IA", "onResponse: TASK :  "+response.body());
                            earnMoreSegment.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onFailure(Call<Task_model> call, Throwable t) {
                            Log.d("IA", "onFailure: "+t.getMessage());
                        }
                    });

                    // Credits the install coins. Only this call's callbacks dismiss the dialog,
                    // and the two requests may complete in either order.
                    new ApiClient().getApiinterface().updateWalletInstallBonus(preferences.getString("user_id",null),coins,task_id).enqueue(new Callback<Task_model>() {
                        @Override
                        public void onResponse(Call<Task_model> call, Response<Task_model> response) {
                            Log.d("IA", "onResponse: UPDATED WALLET "+response.body());
                            earnMore.setVisibility(View.GONE);
                            dialog.dismiss();
                        }

                        @Override
                        public void onFailure(Call<Task_model> call, Throwable t) {
                            Log.d("IA", "onFailure: "+t.getMessage());
                            dialog.dismiss();
                        }
                    });

                }

                else{
                    Toast.makeText(InstallApp.this, "Please install the app first", Toast.LENGTH_LONG).show();

                }

            }
        });

        // The icon path from the intent is appended to the API base URL and loaded by Picasso.
        Picasso.get().load(ApiClient.base()+appIcon_data).into(appIcon);
        openApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                // Opening is allowed on the first visit, or when lastVisited (a dd/MM/yyyy string)
                // differs from today in the same format. A repeat on the same day gets the
                // once-per-day toast.
                if (appVisitCount==0 || lastVisited.compareTo(sdf.format(Calendar.getInstance().getTime()))!=0){
                    Intent intent = getPackageManager().getLaunchIntentForPackage(packageName);
                    if(intent!=null){
                        new ApiClient().getApiinterface().update_retain_task(task_id,preferences.getString("user_id",null)).enqueue(new Callback<Task_model>() {
                            @Override
                            public void onResponse(Call<Task_model> call, Response<Task_model> response) {
                                Log.d("IA", "onResponse: TASK :  "+response.body());
                            }

                            @Override
                            public void onFailure(Call<Task_model> call, Throwable t) {
                                Log.d("IA", "onFailure: "+t.getMessage());
                            }
                        });
                        // Stays unclickable until the activity is recreated, so one tap records
                        // one visit.
                        openApp.setClickable(false);
                        startActivity(intent);

                    }
                    else{
                        Toast.makeText(InstallApp.this, "First install the app and upload a proof", Toast.LENGTH_LONG).show();
                    }


                }
               else{
                    Toast.makeText(InstallApp.this, "You can open the app only once per day", Toast.LENGTH_LONG).show();
                }

            }
        });

//         to set the color of Earn More Button when the required retain days have been reached
        int daysAfterInstall = Integer.parseInt(retain) - appVisitCount;

        // With retain "7" and a count of 7 or more, the difference is 0 or less, so the button is
        // recoloured and labelled with the bonus.
        if(daysAfterInstall<=0) {
            earnMore.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            earnMore.setText("Claim more "+bonuspoints+" coins");
        }

        //clicking the earnmore button

        earnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recomputed from the same fields as the check above. The bonus is requested only
                // once the retain days are used up.
                int daysAfterInstall = Integer.parseInt(retain) - appVisitCount;
                if(daysAfterInstall<=0){

                    dialog.show();

                    Log.d("IA", "onClick: USER_ID : "+preferences.getString("user_id",null));
                    // On success the claim controls are hidden and the done marker shown. On
                    // failure it only logs and closes the dialog, so the button stays available to
                    // try again.
                    new ApiClient().getApiinterface().updateWalletBonus(preferences.getString("user_id",null),bonuspoints,task_id).enqueue(new Callback<Task_model>() {
                        @Override
                        public void onResponse(Call<Task_model> call, Response<Task_model> response) {
                            Log.d("IA", "onResponse: UPDATED WALLET "+response.body());
                            earnMore.setVisibility(View.GONE);
                            openApp.setVisibility(View.GONE);
                            findViewById(R.id.done_task).setVisibility(View.VISIBLE);
                            dialog.dismiss();
                        }

                        @Override
                        public void onFailure(Call<Task_model> call, Throwable t) {
                            Log.d("IA", "onFailure: "+t.getMessage());
                            dialog.dismiss();
                        }
                    });
                }
                else{
                    // Shows the remaining days; for example, retain 7 and a count of 5 gives "2
                    // days away".
                    Toast.makeText(InstallApp.this, "You are just "+(Integer.parseInt(retain)-appVisitCount)+" days away", Toast.LENGTH_SHORT).show();
                }


            }
        });

    }

    /**
     * Parses a UTC timestamp with milliseconds and a literal Z, then renders it in the device time
     * zone as yyyy/MM/dd HH:mm:ss. A null input or a parse failure yields an empty string.
     */
    public static String convertUtc2Local(String utcDate) {
        String resultDate = "";
        if(utcDate!=null) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

            Date date = null;
            try {
                date = dateFormat.parse(utcDate);
            } catch (ParseException e) {
                e.printStackTrace();
                Log.e("lk", "plk");
            }
            SimpleDateFormat userDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());
            userDateFormat.setTimeZone(TimeZone.getDefault());
            resultDate = date == null ? "" : userDateFormat.format(date.getTime());

        }
        Log.e("asd",resultDate);
        return resultDate;
    }


    /**
     * Parses startDate in the local yyyy/MM/dd HH:mm:ss form and endDate as UTC via
     * convertUtc2Local. Any parse failure returns "NA", including the empty string that
     * convertUtc2Local gives for a bad endDate.
     */
    public String difference(String startDate, String endDate) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());
        try {
            Date startTime = format.parse(startDate);
            Log.e("time",String.valueOf(startTime));
            Date endTime = format.parse(convertUtc2Local(endDate));
            Log.e("time2",String.valueOf(endTime));
            return printDifference(startTime, endTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "NA";
    }



    /**
     * Splits the millisecond gap into days, hours, minutes and seconds, then recombines them, so
     * it returns the gap truncated to whole seconds, in milliseconds, as a string. For example, 1
     * day 2 h 3 min 4.5 s gives 93784 seconds and returns "93784000". If endDate is earlier than
     * startDate, the result is negative.
     */
    public String printDifference(Date startDate, Date endDate) {
        //milliseconds
        long different = endDate.getTime() - startDate.getTime();

        System.out.println("startDate : " + startDate);
        System.out.println("endDate : "+ endDate);
        System.out.println("different : " + different);

        long secondsInMilli = 1000;
        long minutesInMilli = secondsInMilli * 60;
        long hoursInMilli = minutesInMilli * 60;
        long daysInMilli = hoursInMilli * 24;

        long elapsedDays = different / daysInMilli;
        different = different % daysInMilli;

        long elapsedHours = different / hoursInMilli;
        different = different % hoursInMilli;

        long elapsedMinutes = different / minutesInMilli;
        different = different % minutesInMilli;

        long elapsedSeconds = different / secondsInMilli;

        Log.d("IA", "printDifference: ELAPSED_DAYS : "+elapsedDays);

        return String.valueOf((int) (((elapsedDays*24+ elapsedHours)*60+elapsedMinutes)*60+elapsedSeconds)*1000L);



    }

    /**
     * Formats milliseconds as hours:minutes:seconds, with hours unpadded and not wrapped at 24;
     * 3725000 gives "1:02:05".
     */
    public static String convert(long mil) {
        return String.format("%d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(mil),
                TimeUnit.MILLISECONDS.toMinutes(mil) % TimeUnit.HOURS.toMinutes(1),
                TimeUnit.MILLISECONDS.toSeconds(mil) % TimeUnit.MINUTES.toSeconds(1));
    }


    /**
     * A count of 0 gives white text on an orange card; any other count gives the reverse colours.
     */
    public void card_view_change(ImageView icon, TextView text, CardView card, int count){
        if (count==0){
            text.setTextColor(getResources().getColor(R.color.white));
            card.setCardBackgroundColor(getResources().getColor(R.color.orange));
        }
        else {
            text.setTextColor(getResources().getColor(R.color.orange));
            card.setCardBackgroundColor(getResources().getColor(R.color.white));

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

         final StorageReference image;
        // Only request code 1 with RESULT_OK and a non-null data Uri starts an upload; anything
        // else is ignored apart from the super call.
        if (requestCode == 1 && resultCode == RESULT_OK){
            if (data!=null){
                if(data.getData()!=null){
                     muri = data.getData();
                     dialog.show();
                    // The object name is "image" plus the Uri's last path segment, so two picks
                    // with the same segment write to the same Storage object.
                    image = folder.child("image"+muri.getLastPathSegment());
                    final UploadTask uploadTask = image.putFile(muri);

                    uploadTask.addOnProgressListener(new OnProgressListener<UploadTask.TaskSnapshot>() {
                        @Override
                        public void onProgress(UploadTask.TaskSnapshot taskSnapshot) {
                            // The percentage is computed in integer arithmetic before conversion;
                            // for example, 512 of 2048 bytes gives 25, shown as "25 % completed".
                            double progress = (100 * taskSnapshot.getBytesTransferred())/taskSnapshot.getTotalByteCount();
                            message.setText((int)progress+" % completed");
                        }
                    });
                    uploadTask.addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                        @Override
                        public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                            // sub sends the Storage download URL, not the local Uri. The submit
                            // button is wired only after that URL is known.
                            image.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                                 @Override
                                 public void onSuccess(final Uri uri) {
                                    upload.setTextColor(getResources().getColor(R.color.white));
                                    upload.setBackgroundColor(getResources().getColor(R.color.orange));
                                    upload.setText("Image Uploaded");
                                    upload.setEnabled(false);
                                    submit.setVisibility(View.VISIBLE);
                                     dialog.dismiss();
                                    submit.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            sub(uri);
                                             // The dialog shown here stays up until a callback in
                                             // sub dismisses it.
                                             message.setText("Upload Almost \nCompleted ");
                                            dialog.show();
                                        }
                                    });
                                 }
                             });
                        }
                    });

                }
            }
        }
    }public void sub(Uri uri) {
        // Sends the proof URL with the review id, retain days, icon path, visit count, current
        // time, package name and bonus points. review_id comes either from the intent or from the
        // take-task response.
        new ApiClient().getApiinterface().submission(preferences.getString("user_id",null),review_id,String.valueOf(uri),retain,appIcon_data,appVisitCount, Calendar.getInstance().getTime(),packageName,bonuspoints).enqueue(new Callback<submission_result>() {
            @Override
            public void onResponse(Call<submission_result> call, Response<submission_result> response) {
                if (response.body() == null) {
                    dialog.dismiss();
                    Toast.makeText(getApplicationContext(),"Something Went Wrong",Toast.LENGTH_LONG).show();
                    return;
                }
                // A non-null body closes the screen. finish only schedules the activity's end, so
                // the dialog can still be dismissed afterwards.
                finish();
                dialog.dismiss();
                Toast.makeText(getApplicationContext(),"Submitted",Toast.LENGTH_LONG).show();



            }

            @Override
            public void onFailure(Call<submission_result> call, Throwable t) {
                dialog.dismiss();
                Toast.makeText(getApplicationContext(),"Something Went Wrong",Toast.LENGTH_LONG).show();
            }
        });

    }
}
