/*
 * Fills the two lists of the Tasks tab from four server calls. The three task requests run
 * strictly one after another: assigned, then pending, then open. Each callback starts the next one
 * whether it succeeded or failed, so rows land in the shared tasks list in that order, and the
 * blocking progress dialog is dismissed only after the last one. The ads request runs alongside
 * and fills its own list and adapter. Every row goes through the row helpers, which pick the
 * signed-in user's entries out of per-task maps; the user id is read once from default preferences
 * under user_id.
 */
package com.dalsaza.taskkaro.view;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalsaza.taskkaro.R;
import com.dalsaza.taskkaro.adapter.adsEarnAdapter;
import com.dalsaza.taskkaro.adapter.earn_adaptor;
import com.dalsaza.taskkaro.model.earn_recycle_model;
import com.dalsaza.taskkaro.model.retrofite_model.Ads;
import com.dalsaza.taskkaro.model.retrofite_model.Task_model;
import com.dalsaza.taskkaro.model.retrofite_model.assigned_task_model;
import com.dalsaza.taskkaro.model.retrofite_model.review_class;
import com.dalsaza.taskkaro.model.retrofite_model.submission_pending;
import com.dalsaza.taskkaro.model.retrofite_model.task_inner_assigned;
import com.dalsaza.taskkaro.retrofit.ApiClient;
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.listeners.InterstitialAdEventListener;
import com.inmobi.sdk.InMobiSdk;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Tasks tab. One list holds the user's assigned tasks, then the submissions awaiting review, then the
 * open tasks (earn_adaptor); the ads sit above it (adsEarnAdapter), and a tap on an ad of task id "4"
 * comes back to showInMobiInter. A failed call leaves its rows out.
 */
public class fragment_tasks extends Fragment {

    private final String TAG = "TASK_FRAG";
    private RecyclerView recyclerView, adsRecycle;
    private ApiClient apiClient;
    private Dialog dialog;
    private String user;
    /**
     * Shared by all three task callbacks. Because each callback starts the next request, the
     * appends happen in call order, and the adapter is built only after the last one.
     */
    private final ArrayList<earn_recycle_model> tasks = new ArrayList<>();
    /**
     * Filled only by load_ads. showInMobiInter indexes into it by adapter position, so its order
     * must stay the order the adapter shows.
     */
    private final ArrayList<earn_recycle_model> ads = new ArrayList<>();
    /**
     * Replaced on every showInMobiInter call. Holding it in a field keeps the interstitial
     * referenced while it loads after that method has returned.
     */
    private InMobiInterstitial interstitialAd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_tasks, container, false);
        recyclerView = rootView.findViewById(R.id.task_recycle);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adsRecycle = rootView.findViewById(R.id.task_ads_recycle);
        adsRecycle.setLayoutManager(new LinearLayoutManager(getContext()));
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        // Null if no user_id is stored; the value is passed unchanged to every request below and
        // used as the lookup key in row.
        user = preferences.getString("user_id", null);

        // Progress dialog that cannot be cancelled, sized to wrap its content on a transparent
        // background. Only show_tasks dismisses it, which is why every callback in the task chain,
        // on success or failure, moves on toward show_tasks.
        dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.progrss_dialog);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Copying the window's current attributes first keeps its other settings; only width and
        // height are overridden afterwards.
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setAttributes(lp);
        dialog.setCancelable(false);

        apiClient = new ApiClient();
        // Shown before any request starts. The ads call never touches the dialog.
        dialog.show();
        // Starts the chain that ends in show_tasks; load_ads is independent and may finish before
        // or after it.
        load_assigned();
        load_ads();
        return rootView;
    }

    // builds a row; the user's visit count and last visit come from the task's maps, 0 and none when absent
    private earn_recycle_model row(String title, String info, String button, String coin, String task_id, String image_link,
                                   String visit_link, String review_id, String expiry, String review, boolean install,
                                   String retain, String appicon, String packagename, int bonuspoints,
                                   ArrayList<String> appInstalled, ArrayList<String> claimed,
                                   HashMap<String, Integer> visits, HashMap<String, Date> lastvisits) {
        // Ads pass null for both maps, and a user with no entry also yields null, which becomes a
        // count of 0 below. For example, visits {u1=3} with user u2 gives null, then 0, and
        // lastvisit stays null.
        Integer count = visits == null ? null : visits.get(user);
        Date lastvisit = lastvisits == null ? null : lastvisits.get(user);
        // Both the derived count and lastvisit and the raw maps are passed, so the row holds this
        // user's values as well as the full maps.
        return new earn_recycle_model(title, info, button, coin, task_id, image_link, visit_link, review_id, expiry, review,
                getContext(), install, retain, appicon, count == null ? 0 : count, lastvisit, packagename, bonuspoints,
                appInstalled, claimed, visits, lastvisits);
    }

    /**
     * Adapts a nested task from an assigned or a pending record to the long row builder. The
     * caller supplies only the button label and the review fields, because those are what differ
     * between the two sources.
     */
    private earn_recycle_model row(task_inner_assigned t, String button, String review_id, String expiry, String review) {
        return row(t.getTitle(), t.getDescription(), button, t.getTask_value(), t.get_id(), t.getImage(), t.getVisit_link(),
                review_id, expiry, review, t.isInstall(), t.getRetain(), t.getAppicon(), t.getPackagename(),
                t.getBonuspoints(), t.getAppInstalled(), t.getClaimed(), t.getAppvisitcountMap(), t.getLastvisitMap());
    }

    private void load_assigned() {
        // Each assigned task becomes a Continue row, with the assignment's id, expiry and content
        // used as the row's review id, expiry and review text.
        apiClient.getApiinterface().get_assigned_task(user).enqueue(new Callback<ArrayList<assigned_task_model>>() {
            @Override
            public void onResponse(Call<ArrayList<assigned_task_model>> call, Response<ArrayList<assigned_task_model>> response) {
                if (response.body() != null) {
                    for (assigned_task_model a : response.body()) {
                        tasks.add(row(a.getTask(), "Continue", a.get_id(), a.getExpiry(), a.getContent()));
                    }
                }
                // Moving on from here and from onFailure keeps the order assigned, pending, open,
                // and makes sure show_tasks runs.
                load_pending();
            }

            @Override
            public void onFailure(Call<ArrayList<assigned_task_model>> call, Throwable t) {
                Log.d(TAG, "onFailure: " + t.getMessage());
                load_pending();
            }
        });
    }

    private void load_pending() {
        // For each submission awaiting review, the button label is the submission's status string,
        // and the review id and text are the same "0" that open and ad rows use when there is no
        // review.
        apiClient.getApiinterface().get_pending(user).enqueue(new Callback<ArrayList<submission_pending>>() {
            @Override
            public void onResponse(Call<ArrayList<submission_pending>> call, Response<ArrayList<submission_pending>> response) {
                if (response.body() != null) {
                    for (submission_pending p : response.body()) {
                        // The task is reached through the submission's review, so each pending
                        // record must carry a review that has a task.
                        tasks.add(row(p.getReview().getTask(), p.getStatus(), "0", p.getExpiry(), "0"));
                    }
                }
                load_open();
            }

            @Override
            public void onFailure(Call<ArrayList<submission_pending>> call, Throwable t) {
                Log.d(TAG, "onFailure: " + t.getMessage());
                load_open();
            }
        });
    }

    private void load_open() {
        // Every open task becomes a Start row.
        apiClient.getApiinterface().get_task(user).enqueue(new Callback<ArrayList<Task_model>>() {
            @Override
            public void onResponse(Call<ArrayList<Task_model>> call, Response<ArrayList<Task_model>> response) {
                if (response.body() != null) {
                    for (Task_model t : response.body()) {
                        // the user's own review of this task, if any, gives its id, expiry and text
                        String review_id = "0", expiry = "0", review = "0";
                        // A task with no reviews list keeps "0" in all three fields.
                        if (t.getReviews() != null) {
                            for (review_class r : t.getReviews()) {
                                // user is checked first, so a null user matches no review. If
                                // several reviews belong to the user, later matches overwrite
                                // earlier ones, so the last in the list wins.
                                if (user != null && user.equals(r.getReview().getUser())) {
                                    review_id = r.getReview().get_id();
                                    expiry = r.getReview().getExpiry();
                                    review = r.getReview().getContent();
                                }
                            }
                        }
                        // Open tasks supply image_link where nested tasks supply getImage;
                        // otherwise the same fields go in, in the same order.
                        tasks.add(row(t.getTitle(), t.getDescription(), "Start", t.getTask_value(), t.get_id(), t.getImage_link(),
                                t.getVisit_link(), review_id, expiry, review, t.isInstall(), t.getRetain(), t.getAppicon(),
                                t.getPackagename(), t.getBonuspoints(), t.getAppInstalled(), t.getClaimed(),
                                t.getAppvisitcountMap(), t.getLastvisitMap()));
                    }
                }
                show_tasks();
            }

            @Override
            public void onFailure(Call<ArrayList<Task_model>> call, Throwable t) {
                Log.d(TAG, "onFailure: " + t.getMessage());
                show_tasks();
            }
        });
    }

    /**
     * Runs once, after the last task call, and builds the adapter over the full list instead of
     * updating it row by row.
     */
    private void show_tasks() {
        dialog.dismiss();
        recyclerView.setAdapter(new earn_adaptor(getContext(), tasks));
    }

    private void load_ads() {
        // On failure no adapter is set on the ads list. A null body still reaches setAdapter
        // below, with an empty list.
        apiClient.getApiinterface().get_Ads().enqueue(new Callback<List<Ads>>() {
            @Override
            public void onResponse(Call<List<Ads>> call, Response<List<Ads>> response) {
                if (response.body() != null) {
                    for (Ads ad : response.body()) {
                        // Bonus coins become the row's coin string, so 25 becomes "25", which
                        // showInMobiInter parses back with Integer.parseInt. Ads have no image,
                        // link, review, install flag or maps, so those fields get empty strings,
                        // "0", false, null or 0.
                        ads.add(row(ad.getTitle(), ad.getDescription(), "Watch", String.valueOf(ad.getBonuscoins()), ad.getTaskId(),
                                "", "", "0", "0", "0", false, null, ad.getAppicon(), null, 0, null, null, null, null));
                    }
                }
                adsRecycle.setAdapter(new adsEarnAdapter(getContext(), ads, fragment_tasks.this));
            }

            @Override
            public void onFailure(Call<List<Ads>> call, Throwable t) {
                Log.d(TAG, "onFailure: " + t.getMessage());
            }
        });
    }

    /**
     * Shows an interstitial for the ad at this position; once the user has closed it, the ad's coins
     * are credited for its task id.
     */
    public void showInMobiInter(int position) {
        // Read before the ad loads, so the reward uses this row; position must be a valid index
        // into ads.
        final earn_recycle_model ad = ads.get(position);
        InMobiSdk.init(getContext(), "YOUR_INMOBI_ACCOUNT_ID");
        // A new interstitial replaces any previous one in the field, and its listener shows it as
        // soon as it has loaded.
        interstitialAd = new InMobiInterstitial(getContext(), 1602281037700L, new InterstitialAdEventListener() {
            @Override
            public void onAdLoadSucceeded(InMobiInterstitial inMobiInterstitial, AdMetaInfo adMetaInfo) {
                inMobiInterstitial.show();
            }

            @Override
            public void onAdDismissed(InMobiInterstitial inMobiInterstitial) {
                // An ad that fails to load never reaches this callback, so it credits nothing. The
                // reward reply is only logged, with no retry and no change on screen.
                super.onAdDismissed(inMobiInterstitial);
                apiClient.getApiinterface().updateWalletbyAds(user, Integer.parseInt(ad.getCoin()), ad.getTask_id()).enqueue(new Callback<Task_model>() {
                    @Override
                    public void onResponse(Call<Task_model> call, Response<Task_model> response) {
                        Log.d(TAG, "onResponse: ads reward " + response.code());
                    }

                    @Override
                    public void onFailure(Call<Task_model> call, Throwable t) {
                        Log.d(TAG, "onFailure: " + t.getMessage());
                    }
                });
            }
        });
        // Loading is asynchronous; the ad is shown only from onAdLoadSucceeded.
        interstitialAd.load();
    }
}
