/*
 * Builds the screen that lists a user's past payouts and redeem requests, and runs a Unity Ads
 * video on the side. onCreate shows a progress dialog and requests the user info. When the reply
 * arrives, it turns each transaction-history entry and each redeem request into a
 * transaction_model row and hands the finished list to a transaction_adaptor. At the same time,
 * initUnity registers a listener and loads the video placement. Each ready event calls
 * showUnityVid, which shows the video and queues another load. onDestroy removes the listener that
 * initUnity added.
 */
package com.dalsaza.taskkaro.view;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalsaza.taskkaro.MainActivity;
import com.dalsaza.taskkaro.R;
import com.dalsaza.taskkaro.adapter.transaction_adaptor;
import com.dalsaza.taskkaro.model.retrofite_model.request_class;
import com.dalsaza.taskkaro.model.retrofite_model.transaction_action;
import com.dalsaza.taskkaro.model.retrofite_model.user_info_model;
import com.dalsaza.taskkaro.model.transaction_model;
import com.dalsaza.taskkaro.retrofit.ApiClient;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class transaction_history extends AppCompatActivity  {

    /**
     * Progress dialog kept in a field so the Retrofit callbacks can dismiss the instance that
     * onCreate showed.
     */
    Dialog dialog;
    private final String TAG="TH";
    /**
     * Placement name used for every load, readiness check and show call against Unity Ads.
     */
    private String vidPlacement="video";
    /**
     * Held in a field so onDestroy removes the same listener instance that initUnity registered.
     */
    private IUnityAdsListener adListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_history);

        ImageButton navigation=findViewById(R.id.transaction_history_navigation);

        navigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();


            }
        });

        TextView trm=findViewById(R.id.transaction_history_main_title);

        // Starts ad loading before the history request, so the video can become ready and show
        // regardless of whether the list has arrived.
        initUnity();
        // Only the exact value "hindi" replaces the title; any other value, including the
        // "english" default, keeps the layout's text.
        String lan=MainActivity.preferences.getString("language","english");
        if(lan.equals("hindi")){

            trm.setText("लेनदेन इतिहास");


        }
        dialog =new Dialog(transaction_history.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.progrss_dialog);
        dialog.setCancelable(true);
        WindowManager.LayoutParams lp_progress_dialog=new WindowManager.LayoutParams();
        // The window's current attributes are copied first so that only width and height change to
        // WRAP_CONTENT and the dialog sizes to its layout.
        lp_progress_dialog.copyFrom(dialog.getWindow().getAttributes());
        lp_progress_dialog.width=WindowManager.LayoutParams.WRAP_CONTENT;
        lp_progress_dialog.height=WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView progress_msg=dialog.findViewById(R.id.progress_message);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setAttributes(lp_progress_dialog);
        // Final so the anonymous callback can fill it; it is filled completely inside onResponse
        // and only then passed to the adapter.
        final ArrayList<transaction_model> product_list=new ArrayList<>();
        final RecyclerView reco=findViewById(R.id.transaction_history_recycle);

        // Lets RecyclerView skip re-measuring its own bounds when the adapter contents change.
        reco.setHasFixedSize(true);

        reco.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        ApiClient apiClient=new ApiClient();

        // Shown before the request is queued. The reply or the failure dismisses it.
        dialog.show();
        apiClient.getApiinterface().get_user_info(MainActivity.preferences.getString("user_id",null)).enqueue(new Callback<user_info_model>() {
            @Override
            public void onResponse(Call<user_info_model> call, Response<user_info_model> response) {

                // Dismissed first so every later path, including the null-body return, clears the
                // progress dialog.
                dialog.dismiss();

                Log.d("TRANS_HIST", "onResponse: "+response.body());
                // Retrofit gives a null body for non-successful HTTP replies; in that case no
                // adapter is ever attached and the list stays blank.
                if (response.body() == null) {
                    Toast.makeText(getApplicationContext(), "Something Went Wrong", Toast.LENGTH_LONG).show();
                    return;
                }
                // Transactions are added first and redeem requests after, each in server order
                // with no sorting, so every transaction row appears above every redeem row.
                if(response.body().getTransaction_history().size()>0) {


                    for (int p = 0; p < response.body().getTransaction_history().size(); p++) {

                        // The server amount is used as-is, so "50" becomes "Rs. 50.00", and the
                        // status of these rows is always the fixed text "Successful".
                        String amount = "Rs. " + response.body().getTransaction_history().get(p).getTransaction_history().getAmount() + ".00";
                        transaction_model tc = new transaction_model(

                                amount,
                                "Successful",
                                coin_earn.convertUtc2Local(response.body().getTransaction_history().get(p).getTransaction_history().getDate()));

                        product_list.add(tc);
                    }
                }

                if(response.body().getRedeem_request().size()>0){


                    for (int a = 0; a<response.body().getRedeem_request().size(); a++) {

                        // redeem requests are stored in coins, 10 coins per rupee
                        int amount=Integer.parseInt(response.body().getRedeem_request().get(a).getRequest().getAmount())/10;
                        // Integer division drops any fraction, so "255" coins gives 25 and the row
                        // shows "Rs. 25.00".
                        String amt="Rs. " + amount + ".00";
                        // Unlike transaction rows, the status shown here is the server's own
                        // string, for example a pending request.
                        transaction_model tc = new transaction_model(

                                amt,
                                response.body().getRedeem_request().get(a).getRequest().getStatus(),
                                coin_earn.convertUtc2Local(response.body().getRedeem_request().get(a).getRequest().getDate()));

                        product_list.add(tc);
                    }

                }



                // The adapter is created only after both loops, so it receives the complete
                // combined list at once.
                transaction_adaptor adaptor=new transaction_adaptor(getApplicationContext(),product_list);
                // One divider is added per reply; onCreate sends one request, so the list gets a
                // single decoration.
                reco.addItemDecoration(new DividerItemDecoration(getApplicationContext(),DividerItemDecoration.VERTICAL));
                reco.setAdapter(adaptor);
            }

            @Override
            public void onFailure(Call<user_info_model> call, Throwable t) {
                // On a network failure the list is never populated and the user only sees the
                // toast.
                dialog.dismiss();
                Toast.makeText(getApplicationContext(), "Something Went Wrong", Toast.LENGTH_LONG).show();
            }
        });


    }

    @Override
    protected void onDestroy() {
        // Unity Ads keeps listeners registered at the SDK level, so without this the listener
        // would keep calling showUnityVid on this destroyed activity.
        UnityAds.removeListener(adListener);
        super.onDestroy();
    }
    /**
     * Shows the video only when the placement reports ready, then always calls load again so a new
     * ad is fetched; since onUnityAdsReady calls this, each ready event leads to a show followed
     * by another load.
     */
    public void showUnityVid(){

        Log.d("TH", "load_Vid: VID_CALLED");
        Log.d(TAG, "onViewCreated: Placement STATE "+UnityAds.getPlacementState(vidPlacement));
        Log.d(TAG, "onViewCreated: IS INIT "+UnityAds.isInitialized());
        Log.d(TAG, "onViewCreated: IS SUPPORT "+UnityAds.isSupported());
        if(UnityAds.isReady(vidPlacement)){

            Log.d("TH", "loaded_Vid: REWARD_VID_LOADED");
            UnityAds.show(this,vidPlacement);
        }

        UnityAds.load(vidPlacement);

    }

    public void initUnity(){

        // Test mode is off; the last argument turns on per-placement loading, which is why load
        // must be called explicitly for the placement.
        UnityAds.initialize(this, "YOUR_UNITY_GAME_ID", false, true);

        adListener = new IUnityAdsListener() {
            @Override
            public void onUnityAdsReady(String s) {

                Log.d("TH", "onUnityAdsReady: ");
                // The placement id passed in is ignored; showUnityVid checks vidPlacement itself.
                showUnityVid();

            }

            @Override
            public void onUnityAdsStart(String s) {

                Log.d("TH", "onUnityAdsStart: ");

            }

            @Override
            public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {

                Log.d("TH", "onUnityAdsFinish: ");
            }

            @Override
            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                Log.d("TH", "onUnityAdsError: "+unityAdsError);
            }
        };


        // The listener is added before the first load so the ready event is not missed, and
        // removed in onDestroy.
        UnityAds.addListener(adListener);

        // The first load; its ready event triggers the first showUnityVid.
        UnityAds.load(vidPlacement);
    }

}
