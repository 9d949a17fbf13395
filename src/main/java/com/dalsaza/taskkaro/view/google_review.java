/*
 * Shows one review task passed in through intent extras and walks the user through it: claim the
 * task, copy the review text, open the task link, pick and upload a screenshot to Firebase
 * Storage, then submit the upload's download URL to the server. onCreate reads every extra into
 * fields and wires the buttons. Claiming calls get_review, whose reply replaces review_id, review
 * and expiry and starts a countdown on the claim button. The picked image arrives in
 * onActivityResult, which uploads it and only then arms the submit button, whose handler calls
 * sub. One progress dialog and its message view serve all three network steps and are dismissed on
 * each outcome.
 */
package com.dalsaza.taskkaro.view;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.dalsaza.taskkaro.MainActivity;
import com.dalsaza.taskkaro.R;
import com.dalsaza.taskkaro.model.retrofite_model.get_review_model;
import com.dalsaza.taskkaro.model.retrofite_model.submission_result;
import com.dalsaza.taskkaro.retrofit.ApiClient;
import com.google.android.gms.tasks.OnFailureListener;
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

public class google_review extends AppCompatActivity {

    /**
     * Sent as the second argument of get_review, so it identifies which task is being claimed.
     */
    String task_id;
    /**
     * review_id, review and expiry start from the extras but are overwritten by the get_review
     * reply; copy and sub read the current values, so they follow the latest claim.
     */
    String image_link, title, value, body, visit_link, expiry, review_id, review,retain;
    /**
     * Storage root for uploads; each image goes under a child named by the stored user_id.
     */
    StorageReference folder;
    /**
     * Content Uri of the image last picked in the chooser.
     */
    Uri muri;
    /**
     * Shared blocking progress dialog; message is its text view, rewritten with upload progress
     * and the final submit notice.
     */
    Dialog dialog;
    TextView message;
    ImageView appIcon;
    String appIcon_data;
    String packageName;
    /**
     * Read with a default of -1 when the extra is absent, and passed unchanged to the submission
     * call, as is appVisitCount.
     */
    int bonuspoints;
    String lastVisited;
    int appVisitCount;
    Button submit;
    MaterialButton upload;
    /**
     * Kept as a field so onDestroy can cancel whichever countdown was started last, either at
     * launch or after claiming.
     */
    CountDownTimer timer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_google_review);

        // Uploads land at Imagefolder/<user_id>/image<last path segment> (see onActivityResult).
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

        retain = getIntent().getStringExtra("retain");

        appIcon_data = getIntent().getStringExtra("appicon");

        // Integer extras default to -1; string extras that are absent become null, and body and
        // expiry are used without a null check below, so the caller must supply them.
        appVisitCount = getIntent().getIntExtra("app_counter", -1);

        lastVisited = getIntent().getStringExtra("lastvisit");

        packageName = getIntent().getStringExtra("packagename");

        bonuspoints = getIntent().getIntExtra("bonuspoints", -1);

        Button get_task = findViewById(R.id.google_review_gettask);

        upload = findViewById(R.id.google_review_upload);
        submit = findViewById(R.id.google_review_submit);

        LinearLayout action_layout = findViewById(R.id.google_review_action_layout);


        CardView copy = findViewById(R.id.google_review_copy);
        CardView download = findViewById(R.id.google_review_download);
        CardView visit = findViewById(R.id.google_review_visit);


        TextView copy_text = findViewById(R.id.google_review_copy_text);
        TextView download_text = findViewById(R.id.google_review_download_text);
        TextView visit_text = findViewById(R.id.google_review_visit_text);
        TextView term = findViewById(R.id.google_review_term);


        ImageView copy_icon = findViewById(R.id.google_review_copy_text_i);
        ImageView download_icon = findViewById(R.id.google_review_download_text_i);
        ImageView visit_icon = findViewById(R.id.google_review_visit_text_i);

        ImageView nev_icon = findViewById(R.id.google_review_nevigation);

        TextView gtitle = findViewById(R.id.google_review_title);
        TextView gvalue = findViewById(R.id.google_review_value);
        TextView gbody = findViewById(R.id.google_review_body);

        appIcon = findViewById(R.id.app_icon);

        // FROM_HTML_MODE_COMPACT needs API 24 (N); older devices fall back to the single-argument
        // fromHtml.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            gbody.setText(Html.fromHtml(body, Html.FROM_HTML_MODE_COMPACT));

        } else {

            gbody.setText(Html.fromHtml(body));
        }

        gtitle.setText(title);
        gvalue.setText(value);

        // The dialog cannot be dismissed by back or by an outside touch, so every callback that
        // shows it must dismiss it itself.
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.progrss_dialog);
        WindowManager.LayoutParams lWindowParams = new WindowManager.LayoutParams();
        // Copying the window's current attributes and overriding only width and height keeps the
        // rest of its layout; they are applied by setAttributes further down.
        lWindowParams.copyFrom(dialog.getWindow().getAttributes());
        lWindowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lWindowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        message = dialog.findViewById(R.id.progress_message);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setAttributes(lWindowParams);
        dialog.setCancelable(false);

        nev_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
            }
        });

        // An expiry other than "0" is treated as a task already claimed. The action buttons and
        // terms are shown, the claim button is disabled, and a countdown to the expiry is resumed.
        if (!expiry.equals("0")) {


            action_layout.setVisibility(View.VISIBLE);
            term.setVisibility(View.VISIBLE);

            get_task.setBackgroundColor(getResources().getColor(R.color.orange));
            get_task.setEnabled(false);

            upload.setVisibility(View.VISIBLE);

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());
            String currentDateandTime = sdf.format(new Date());
            // difference returns the remaining time in milliseconds as a string, or "NA" when
            // either date fails to parse. In that case the timer gets 0.
            String left = difference(currentDateandTime, expiry);
            // Ticks once per second; each tick writes the remaining time as h:mm:ss onto the claim
            // button, and onFinish does nothing.
            timer = new CountDownTimer(left.equals("NA") ? 0 : Long.parseLong(left), 1000) {

                @Override
                public void onTick(long l) {

                    get_task.setText(convert(l));

                }

                @Override
                public void onFinish() {

                }


            };

            timer.start();

        }

        get_task.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.show();

                ApiClient c = new ApiClient();
                // The user id comes from the shared preferences held by MainActivity; if it is not
                // stored, null is sent.
                c.getApiinterface().get_review(MainActivity.preferences.getString("user_id", null), task_id).enqueue(new Callback<get_review_model>() {
                    @Override
                    public void onResponse(Call<get_review_model> call, Response<get_review_model> response) {

                        // A reply with no parsable body is treated like a failure: close the
                        // dialog, show a toast and keep the button enabled so the user can retry.
                        if (response.body() == null) {
                            dialog.dismiss();
                            Toast.makeText(getApplicationContext(), "Something Went Wrong", Toast.LENGTH_LONG).show();
                            return;
                        }
                        Toast.makeText(getApplicationContext(), "Task assigned", Toast.LENGTH_LONG).show();
                        get_task.setEnabled(false);

                        review_id = response.body().get_id();
                        review = response.body().getContent();
                        expiry = response.body().getExpiry();

                        Log.e("jkiuytytrew", response.body().get_id());

                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());
                        String currentDateandTime = sdf.format(new Date());

                        dialog.dismiss();

                        // Expiry from the server is a UTC ISO timestamp; difference converts it to
                        // local time before measuring it against the current local time.
                        String left = difference(currentDateandTime, expiry);
                        // This replaces the field without cancelling an earlier timer, so
                        // onDestroy cancels only this newest one.
                        timer = new CountDownTimer(left.equals("NA") ? 0 : Long.parseLong(left), 1000) {

                            @Override
                            public void onTick(long l) {

                                get_task.setText(convert(l));

                            }

                            @Override
                            public void onFinish() {

                            }


                        };

                        timer.start();

                    }

                    @Override
                    public void onFailure(Call<get_review_model> call, Throwable t) {

                        dialog.dismiss();
                        Toast.makeText(getApplicationContext(), "Something Went Wrong", Toast.LENGTH_LONG).show();
                    }
                });


                // These run right after the request is queued, not in its callback, so the action
                // layout and upload button appear even if the claim later fails.
                action_layout.setVisibility(View.VISIBLE);
                term.setVisibility(View.VISIBLE);

                upload.setVisibility(View.VISIBLE);

                get_task.setBackgroundColor(getResources().getColor(R.color.orange));


            }
        });


        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the review field as it is at click time, so after a claim it holds the
                // text returned by the server, not the extra.
                ClipData clip = ClipData.newPlainText("Copied Text", review);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(getApplicationContext(), "Review Copied", Toast.LENGTH_LONG).show();


            }
        });

        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

               Toast.makeText(getApplicationContext(), "IMAGE NOT AVAILABLE", Toast.LENGTH_LONG).show();

            }
        });

        visit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opening the task link also reveals the upload button, in case it was still
                // hidden.
                upload.setVisibility(View.VISIBLE);

                String url = visit_link;
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);

            }
        });

        upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                // Request code 1 is the value onActivityResult checks to recognise this image
                // pick.
                startActivityForResult(intent, 1);


            }
        });

        // The icon extra is a path relative to the API base URL.
        Picasso.get().load(ApiClient.base() + appIcon_data).into(appIcon);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown from ticking and writing to the claim button after the activity is
        // gone.
        if (timer != null) timer.cancel();
    }

    /**
     * Converts a UTC timestamp like 2024-01-02T03:04:05.000Z to device-local yyyy/MM/dd HH:mm:ss.
     * A null input or one that fails to parse yields "", which makes the parse in difference throw
     * and return "NA".
     */
    public static String convertUtc2Local(String utcTime) {

        SimpleDateFormat utcFormat;
        Date date = null;
        String localTime = "";

        if (utcTime != null) {
            utcFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());
            utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

            try {
                date = utcFormat.parse(utcTime);

            } catch (ParseException e) {
                e.printStackTrace();
                Log.e("lk", "plk");
            }

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());
            TimeZone tZone = TimeZone.getDefault();

            simpleDateFormat.setTimeZone(tZone);
            localTime = date == null ? "" : simpleDateFormat.format(date.getTime());
        }

        Log.e("asd", localTime);

        return localTime;

    }

    /**
     * curDate must already be local yyyy/MM/dd HH:mm:ss; finalDate is a UTC ISO string. Any
     * ParseException from either parse ends in "NA" instead of a number.
     */
    public String difference(String curDate, String finalDate) {

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());

        try {


            Date date1 = simpleDateFormat.parse(curDate);

            Log.e("time", String.valueOf(date1));

            Date date2 = simpleDateFormat.parse(convertUtc2Local(finalDate));


            Log.e("time2", String.valueOf(date2));

            return printDifference(date1, date2);


        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "NA";
    }

    //1 minute = 60 seconds
//1 hour = 60 x 60 = 3600
//1 day = 3600 x 24 = 86400
    public String printDifference(Date startDate, Date endDate) {

        //milliseconds
        long different = endDate.getTime() - startDate.getTime();

        System.out.println("startDate : " + startDate);
        System.out.println("endDate : " + endDate);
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


        // Example: 1 day 2 h 3 min 4 s gives ((1*24+2)*60+3)*60+4 = 93784 seconds, returned as
        // "93784000". The int cast applies to the seconds before the 1000L multiply.
        return String.valueOf((int) (((elapsedDays * 24 + elapsedHours) * 60 + elapsedMinutes) * 60 + elapsedSeconds) * 1000L);
    }

    /**
     * Hours are not wrapped at 24. For example, 3723000 ms gives "1:02:03", and 93784000 ms gives
     * "26:03:04".
     */
    public static String convert(long mil) {

        return String.format("%d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(mil),
                TimeUnit.MILLISECONDS.toMinutes(mil) % 60,
                TimeUnit.MILLISECONDS.toSeconds(mil) % 60);

    }

    /**
     * A count of 0 gives white text on an orange card; any other count gives orange text on a
     * white card.
     */
    public void card_view_change(ImageView icon, TextView text, CardView card, int count) {
        if (count == 0) {

            text.setTextColor(getResources().getColor(R.color.white));

            card.setCardBackgroundColor(getResources().getColor(R.color.orange));
        } else {

            text.setTextColor(getResources().getColor(R.color.orange));

            card.setCardBackgroundColor(getResources().getColor(R.color.white));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Handles only the picker started by the upload button; a cancelled pick or an empty Uri
        // leaves the screen unchanged.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (data != null && data.getData() != null) {

                muri = data.getData();

                dialog.show();

                {

                    // The file name is "image" plus the Uri's last path segment, so picking an
                    // image with the same segment again targets the same storage path.
                    final StorageReference image = folder.child(MainActivity.preferences.getString("user_id", null)).child("image" + muri.getLastPathSegment());

                    UploadTask task = image.putFile(muri);

                    // Shared by the upload itself and by the later download-URL lookup, so either
                    // failure closes the dialog the same way.
                    final OnFailureListener failed = new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            dialog.dismiss();
                            Toast.makeText(getApplicationContext(), "Something Went Wrong", Toast.LENGTH_LONG).show();
                        }
                    };
                    task.addOnFailureListener(failed);


                    task.addOnProgressListener(new OnProgressListener<UploadTask.TaskSnapshot>() {
                        @Override
                        public void onProgress(@NonNull UploadTask.TaskSnapshot taskSnapshot) {

                            // The division happens on longs before conversion to double, so the
                            // percent is already whole, e.g. 512 of 2048 bytes gives 25.
                            double progress = (100 * taskSnapshot.getBytesTransferred() / taskSnapshot.getTotalByteCount());

                            message.setText((int) progress + " % completed");

                        }
                    });

                    task.addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                        @Override
                        public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {

                            // Only once the download URL is known does the screen lock the upload
                            // button and reveal submit. The submit listener captures this uri, so
                            // it is the address sent to the server.
                            image.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                                @Override
                                public void onSuccess(Uri uri) {


                                    upload.setTextColor(getResources().getColor(R.color.white));

                                    upload.setBackgroundColor(getResources().getColor(R.color.orange));
                                    upload.setText("Image Uploaded");
                                    upload.setEnabled(false);
                                    submit.setVisibility(View.VISIBLE);


                                    dialog.dismiss();

                                    submit.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                            // sub runs first and is asynchronous; the dialog is
                                            // shown afterwards with a fixed message and is closed
                                            // by sub's callbacks.
                                            sub(uri);
                                            message.setText("Upload Almost \nCompleted ");
                                            dialog.show();

                                        }
                                    });






                                }
                            }).addOnFailureListener(failed);

                        }
                    });

                }
            }

        }


    }

    public void sub(Uri uri){

        ApiClient f = new ApiClient();
        // Sends the user id, claimed review_id, uploaded image URL, the retain, icon, visit-count,
        // package and bonus extras, and the current time.
        f.getApiinterface().submission(MainActivity.preferences.getString("user_id", null), review_id, String.valueOf(uri),retain,appIcon_data,appVisitCount, Calendar.getInstance().getTime(), packageName,bonuspoints).enqueue(new Callback<submission_result>() {
            @Override
            public void onResponse(Call<submission_result> call, Response<submission_result> response) {

                // A missing body keeps the activity open so the user can press submit again; a
                // non-null body ends it with a "Submitted" toast.
                if (response.body() == null) {
                    dialog.dismiss();
                    Toast.makeText(getApplicationContext(), "Something Went Wrong", Toast.LENGTH_LONG).show();
                    return;
                }
                finish();
                dialog.dismiss();
                Toast.makeText(getApplicationContext(),"Submitted",Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailure(Call<submission_result> call, Throwable t) {

                dialog.dismiss();
                Toast.makeText(getApplicationContext(), "Something Went Wrong", Toast.LENGTH_LONG).show();
            }
        });

    }
}
