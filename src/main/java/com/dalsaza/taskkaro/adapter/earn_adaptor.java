/*
 * RecyclerView adapter for the earning task list. Each row shows the title, the info as HTML, the
 * coin count and an icon fetched from ApiClient.base() plus the task's icon path. The action
 * button may turn into a live countdown to the task's expiry. Countdown lengths come from
 * difference(), which compares the current local time with the server's UTC expiry and returns
 * milliseconds as text; the bind code, convertUtc2Local and difference must all keep the same
 * yyyy/MM/dd HH:mm:ss form. Tapping the button packs the task fields into an Intent for InstallApp
 * for install tasks, or google_review otherwise. Each holder owns its CountDownTimer, and a rebind
 * cancels it.
 */
package com.dalsaza.taskkaro.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalsaza.taskkaro.R;
import com.dalsaza.taskkaro.retrofit.ApiClient;
import com.dalsaza.taskkaro.model.earn_recycle_model;
import com.dalsaza.taskkaro.view.InstallApp;
import com.dalsaza.taskkaro.view.google_review;
import com.google.android.material.button.MaterialButton;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class earn_adaptor extends RecyclerView.Adapter<earn_adaptor.ProductViewHolder>{
    private Context mCtx;
    private List<earn_recycle_model> productList;
    /**
     * Set in onCreateViewHolder and read by the click handlers for user_id. A holder is always
     * created before it is bound, so it is set before any tap.
     */
    private SharedPreferences preferences;

    public earn_adaptor(Context mCtx, List<earn_recycle_model> productList) {
        this.mCtx = mCtx;
        this.productList = productList;
    }


    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Fetched again on every holder creation. Every call returns the same default preferences
        // for the app.
        preferences = PreferenceManager.getDefaultSharedPreferences(parent.getContext());
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        View view = inflater.inflate(R.layout.earn_view_recycle, null);
        return new ProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ProductViewHolder holder, int position) {

        final earn_recycle_model product = productList.get(position);

        Log.d("EARN_ADAP", "onBindViewHolder: "+ product);


        // filtering the info text for special character mannual we will set them in text view
        String append = product.getInfo();

        //binding the data with the viewholder views
        holder.textViewTitle.setText(product.getTitle());



        // The flags overload of Html.fromHtml exists only from API 24 (N). Older devices use the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            holder.textViewDesc.setText(Html.fromHtml(append, Html.FROM_HTML_MODE_COMPACT));
        } else {
            holder.textViewDesc.setText(Html.fromHtml(append));
        }


        holder.textViewPrice.setText(String.valueOf(product.getCoin()));
        holder.action.setText(product.getButton());
        // A recycled holder drops the timer and countdown look of the task it showed before.
        if (holder.timer != null) holder.timer.cancel();
        // The countdown branches below disable the button and change its colours and text size.
        // These lines restore the normal look so a recycled row starts clean.
        holder.action.setEnabled(true);
        holder.action.setBackgroundColor(product.getContext().getResources().getColor(R.color.colorPrimary));
        holder.action.setTextColor(product.getContext().getResources().getColor(R.color.white));
        holder.action.setTextSize(14);
        // The icon field holds a path relative to ApiClient.base(). The click handler passes on
        // that raw path, not this full URL.
        Picasso.get().load(ApiClient.base()+product.getAppicon()).into(holder.image);


        // static link means no visit link it is app install task
        if(product.getVisit_link().equals("0")){

            // Visit link "0" marks an install-style task. It counts down to expiry on a disabled,
            // accent-coloured button, and getExpiry() must be server UTC text for difference() to
            // parse it.
            String currentDateandTime = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault()).format(new Date());

            // difference() returns the milliseconds until expiry as text, so the value is parsed
            // back to a long for the timer length; "NA" gives no countdown.
            String left = difference(currentDateandTime,product.getExpiry());
            // Example: 90 seconds before expiry, left is "90000" and the timer ticks once a second
            // from 90000 ms. A result of "NA" gives a zero-length timer.
            holder.timer = new CountDownTimer(left.equals("NA") ? 0 : Long.parseLong(left), 1000) {

                public void onTick(long millisUntilFinished) {
                    // google_review.convert turns the remaining milliseconds into the button
                    // label. onFinish does nothing, so the last ticked label stays.
                    holder.action.setText(google_review.convert(millisUntilFinished));
                }

                public void onFinish() {

                }
            }.start();


            holder.action.setEnabled(false);
            holder.action.setBackgroundColor(product.getContext().getResources().getColor(R.color.colorAccent));
            holder.action.setTextColor(product.getContext().getResources().getColor(R.color.white));
            holder.action.setTextSize(20);
            holder.action.setStrokeColor(ColorStateList.valueOf(Color.GREEN));

            // compareTo("") != 0 means retain is non-empty. In that case the button can be tapped
            // while the countdown is still running.
            if(product.getRetain()!=null && product.getRetain().compareTo("")!=0)
                holder.action.setEnabled(true);
        }

        // if we have timer in our task
        else if (!product.getExpiry().equals("0") && !product.isInstall()) {

            // Reached for tasks with a real visit link, an expiry other than "0" and no install
            // flag. getExpiry() must not be null here, or equals throws. Unlike the branch above,
            // this button stays enabled while it counts down in orange.
            String currentDateandTime = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault()).format(new Date());
            Log.e("date",currentDateandTime);
            // changing button background and text color
            holder.action.setBackgroundColor(product.getContext().getResources().getColor(R.color.orange));
            holder.action.setTextColor(product.getContext().getResources().getColor(R.color.white));
            holder.action.setTextSize(20);
            String left = difference(currentDateandTime,product.getExpiry());
            // Same timer scheme as above: milliseconds parsed from difference(), or 0 for "NA",
            // with one-second ticks that rewrite the button label.
            holder.timer = new CountDownTimer(left.equals("NA") ? 0 : Long.parseLong(left),1000){

                @Override
                public void onTick(long millisUntilFinished) {
                    holder.action.setText(google_review.convert(millisUntilFinished));
                    Log.e("counter",google_review.convert(millisUntilFinished));
                }

                @Override
                public void onFinish() {

                }
            }.start();
        }

        // DateFormat.format accepts a Date, or a Number taken as epoch milliseconds.
        // getLastvisit() must return one of these, or the tap throws IllegalArgumentException.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");

        holder.action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stays "" when the task has no last visit, so the receiving screen always gets a
                // string.
                String lastvisit = "";
                if(product.getLastvisit()!=null){
                    lastvisit = dateFormat.format(product.getLastvisit());
                }
                Intent app_visit = new Intent(view.getContext(), google_review.class);

                // Install tasks go to InstallApp instead of the default google_review screen.
                if(product.isInstall()){
                    app_visit = new Intent( view.getContext(), InstallApp.class);
                }
                Log.e("adaptor",product.getTask_id());

                // The "claimed" and "appInstalled" extras are added only when the lists exist. A
                // receiver reading them with a default therefore gets that default, not false.
                if(product.getClaimed()!=null){
                    app_visit.putExtra("claimed",product.getClaimed().contains(preferences.getString("user_id",null)));
                }

                if(product.getAppInstalled()!=null){
                    app_visit.putExtra("appInstalled",product.getAppInstalled().contains(preferences.getString("user_id",null)));
                }



                // The coin count is sent twice, under "coins" and under "task_value".
                app_visit.putExtra("coins", product.getCoin());
                app_visit.putExtra("bonuspoints", product.getBonuspoints());
                app_visit.putExtra("packagename", product.getPackagename());
                app_visit.putExtra("app_counter", product.getAppvisitcount());
                app_visit.putExtra("lastvisit",lastvisit);
                app_visit.putExtra("retain", product.getRetain());
                app_visit.putExtra("appicon", product.getAppicon());
                app_visit.putExtra("task_id", product.getTask_id());
                app_visit.putExtra("task_title", product.getTitle());
                // task_body carries the raw info string, not the HTML-rendered text shown in the
                // row.
                app_visit.putExtra("task_body", append);
                app_visit.putExtra("task_value", product.getCoin());
                app_visit.putExtra("task_link", product.getVisit_link());
                app_visit.putExtra("task_photo", product.getImage_link());
                app_visit.putExtra("task_review_id", product.getReview_id());
                app_visit.putExtra("task_expiry",product.getExpiry());
                app_visit.putExtra("task_review",product.getReview());
                // The screen is started from mCtx, the context given to the constructor, not from
                // the tapped view's context.
                mCtx.startActivity(app_visit);
            }
        });

    }

    @Override
    public int getItemCount() {
        return productList.size();
    }

    //This will convert date from server into local format

    public static String convertUtc2Local(String date) {

        String result;
        // Reads the server's UTC yyyy-MM-dd'T'HH:mm:ss.SSS'Z' text and rewrites it in the device
        // time zone as yyyy/MM/dd HH:mm:ss for difference(). A null or unreadable input gives "".
        if (date != null) {
            // 'Z' is a literal letter, so the zone comes only from the UTC setting on the next
            // line. The input must include three millisecond digits.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date dateFormatted = null;
            try {
                dateFormatted = sdf.parse(date);
            } catch (ParseException e) {
                e.printStackTrace();
                Log.e("lk","plk");
            }
            SimpleDateFormat sdfOutPutToSend = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());
            sdfOutPutToSend.setTimeZone(TimeZone.getDefault());
            // Example on a device at UTC+5:30: 10:00:00.000 UTC becomes 15:30:00 local, and the
            // milliseconds are dropped.
            result = dateFormatted == null ? "" : sdfOutPutToSend.format(dateFormatted.getTime());

        }
        else result = "";
        Log.e("asd", result);
        return result;
    }

    // This will return the difference between time
    public String difference(String date1, String date2){
        // date1 is the local "now" built in onBindViewHolder, and date2 is the server expiry. A
        // parse failure on either, including the "" from an unreadable expiry, returns "NA", which
        // the bind code treats as a zero-length timer.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());
        try {
            Date startDat = simpleDateFormat.parse(date1);
            Log.e("time",startDat+"");
            Date endDat = simpleDateFormat.parse(convertUtc2Local(date2));
            Log.e("time2",endDat+"");
            return printDifference(startDat,endDat);
        } catch (ParseException e) {
            e.printStackTrace();
            return "NA";
        }
    }
    // This is the actual code that calculate the time difference
    public String printDifference(Date startDate, Date endDate) {

        //milliseconds
        long different = endDate.getTime() - startDate.getTime();

        System.out.println("startDate : " + startDate);
        System.out.println("endDate : " + endDate);
        System.out.println("different : " + different);

        // The gap is split into days, hours, minutes and seconds and then recombined into whole
        // seconds. Only the sub-second remainder is lost.
        long secondsInMilli = 1000;
        long minutesInMilli = secondsInMilli * 60;
        long hoursInMilli = minutesInMilli * 60;
        long daysInMilli = hoursInMilli * 24;

        // Example: 93784500 ms splits into 1 day, 2 hours, 3 minutes and 4 seconds. The 500 ms
        // remainder is discarded.
        long elapsedDays = different / daysInMilli;
        different = different % daysInMilli;

        long elapsedHours = different / hoursInMilli;
        different = different % hoursInMilli;

        long elapsedMinutes = different / minutesInMilli;
        different = different % minutesInMilli;

        long elapsedSeconds = different / secondsInMilli;

        // Continuing the example: 93784 seconds times 1000 gives "93784000". An expiry already
        // past gives a negative value, because every part keeps the sign.
        return String.valueOf((int) (((elapsedDays * 24 + elapsedHours) * 60 + elapsedMinutes) * 60 + elapsedSeconds) * 1000L);
    }

    class ProductViewHolder extends RecyclerView.ViewHolder {

        TextView textViewRating, textViewPrice;

        TextView textViewTitle, textViewDesc;
        ImageView image;
        MaterialButton action;
        /**
         * Timer currently driving this row's button. It is kept on the holder so the next bind can
         * cancel it before starting another.
         */
        CountDownTimer timer;



        public ProductViewHolder(View itemView) {
            super(itemView);

            // Assigning the value to the each element of the view item
            textViewTitle = itemView.findViewById(R.id.earn_view_title);
            textViewDesc = itemView.findViewById(R.id.earn_view_info);
            textViewPrice = itemView.findViewById(R.id.earn_view_coin_count);
            action = itemView.findViewById(R.id.earn_view_button);
            image = itemView.findViewById(R.id.earn_view_photo);

        }

    }
}
