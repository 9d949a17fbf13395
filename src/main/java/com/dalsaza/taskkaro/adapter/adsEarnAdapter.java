/*
 * RecyclerView adapter that fills earn_view_recycle rows from a list of earn_recycle_model tasks.
 * Each row gets the title, the info text as plain text, the coin count, the button label and a
 * Picasso-loaded icon. The Fragment given to the constructor is cast to fragment_tasks only when a
 * row whose task_id is "4" is tapped; taps on other rows do nothing. The file also carries time
 * helpers: difference() parses a local time string, turns a server UTC string into local text with
 * convertUtc2Local, and has printDifference return the gap in milliseconds as a string.
 */
package com.dalsaza.taskkaro.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalsaza.taskkaro.R;
import com.dalsaza.taskkaro.model.earn_recycle_model;
import com.dalsaza.taskkaro.view.fragment_tasks;
import com.google.android.material.button.MaterialButton;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class adsEarnAdapter extends RecyclerView.Adapter<adsEarnAdapter.ProductViewHolder>{
    private Context mCtx;
    private List<earn_recycle_model> productList;
    /**
     * Used only inside the click handler, where it must be a fragment_tasks or the cast throws
     * ClassCastException.
     */
    private Fragment fragment;

    public adsEarnAdapter(Context mCtx, List<earn_recycle_model> productList, Fragment fragment) {
        this.mCtx = mCtx;
        this.productList = productList;
        this.fragment = fragment;
    }


    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        // With a null parent, the layout params declared on the row's root element are not applied
        // against the RecyclerView.
        View view = inflater.inflate(R.layout.earn_view_recycle, null);
        return new ProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ProductViewHolder holder, final int position) {

        // position is captured as final, so a later tap reports the position this row had when it
        // was bound.
        final earn_recycle_model product = productList.get(position);

        Log.d("EARN_ADAP", "onBindViewHolder: "+ product);

        // filtering the info text for special character mannual we will set them in text view
        String append = product.getInfo();

        //binding the data with the viewholder views
        holder.textViewTitle.setText(product.getTitle());
        // The info string goes in unparsed, so any HTML markup in it shows as literal text.
        holder.textViewDesc.setText(append);
        holder.textViewPrice.setText(String.valueOf(product.getCoin()));
        holder.action.setText(product.getButton());


        // Any exception while building or starting the Picasso request is swallowed, so binding
        // still completes. A recycled row may then keep the previous task's icon.
        try {
            Picasso.get().load(product.getAppicon()).into(holder.image);
        }catch (Exception e){
        }

        holder.action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getTask_id() must not return null, or equals throws on tap.
                if(product.getTask_id().equals("4")){
                    ((fragment_tasks)fragment).showInMobiInter(position);
                }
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
        // Reads the input as UTC in the form yyyy-MM-dd'T'HH:mm:ss.SSS'Z' and writes it in the
        // device time zone as yyyy/MM/dd HH:mm:ss, the form difference() expects. A null or
        // unreadable input gives an empty string.
        if (date != null) {
            // 'Z' is matched as a literal letter, not read as a zone. Setting UTC on the next line
            // is what makes the parsed time count as UTC. Input without the three millisecond
            // digits fails to parse.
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
            // Example on a device at UTC+5:30: an input of 10:00:00.000 UTC is written as 15:30:00
            // local, with the day moved forward if the offset crosses midnight. The milliseconds
            // are dropped by the output pattern.
            result = dateFormatted == null ? "" : sdfOutPutToSend.format(dateFormatted.getTime());

        }
        else result = "";
        Log.e("asd", result);
        return result;
    }

    // This will return the difference between time
    public String difference(String date1, String date2){
        // date1 must already be local yyyy/MM/dd HH:mm:ss text, while date2 is raw server UTC
        // text. If either fails to parse, including the empty string convertUtc2Local returns for
        // bad input, the result is "NA".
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

        // The difference is split into days, hours, minutes and seconds and then recombined. This
        // throws away only the sub-second remainder.
        long secondsInMilli = 1000;
        long minutesInMilli = secondsInMilli * 60;
        long hoursInMilli = minutesInMilli * 60;
        long daysInMilli = hoursInMilli * 24;

        // Example: a gap of 93784500 ms gives 1 day with 7384500 left, then 2 hours with 184500
        // left, then 3 minutes with 4500 left, then 4 seconds.
        long elapsedDays = different / daysInMilli;
        different = different % daysInMilli;

        long elapsedHours = different / hoursInMilli;
        different = different % hoursInMilli;

        long elapsedMinutes = different / minutesInMilli;
        different = different % minutesInMilli;

        long elapsedSeconds = different / secondsInMilli;

        // Continuing the example: ((1*24+2)*60+3)*60+4 = 93784 seconds, multiplied back to
        // 93784000. If endDate is earlier than startDate, every part keeps the negative sign,
        // because long division truncates toward zero.
        return String.valueOf((int) (((elapsedDays * 24 + elapsedHours) * 60 + elapsedMinutes) * 60 + elapsedSeconds) * 1000L);
    }

    /**
     * Looks up the row's views once per inflated row, so each bind only sets values.
     */
    class ProductViewHolder extends RecyclerView.ViewHolder {

        TextView textViewRating, textViewPrice;

        TextView textViewTitle, textViewDesc;
        ImageView image;
        MaterialButton action;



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
