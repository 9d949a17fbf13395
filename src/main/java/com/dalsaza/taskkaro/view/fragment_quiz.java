/*
 * Fetches every quiz when the view is created and shows a non-cancelable progress dialog until the
 * reply arrives. Each Quiz becomes a grid row showing the reward, the entry fee and the winner
 * count of its "paid" sub-category. Quizzes the stored user played in both the paid and another
 * round are left out. The Call is kept so that onDestroyView can cancel it and close the dialog.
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
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalsaza.taskkaro.R;
import com.dalsaza.taskkaro.adapter.quiz_main_adapter;
import com.dalsaza.taskkaro.model.quiz_main_model;
import com.dalsaza.taskkaro.model.retrofite_model.Player;
import com.dalsaza.taskkaro.model.retrofite_model.Quiz;
import com.dalsaza.taskkaro.model.retrofite_model.SubCategory;
import com.dalsaza.taskkaro.retrofit.ApiClient;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class fragment_quiz extends Fragment {

    /**
     * Log tag for the fetch results.
     */
    private final String TAG = "QUIZ_FRAG";
    private RecyclerView recyclerView;
    private ApiClient apiClient;
    private Dialog dialog;
    private TextView message;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    /**
     * Kept in a field so that onDestroyView can cancel the request still in flight.
     */
    private Call<List<Quiz>> quizCall;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_quiz,container,false);

        // Filled only inside the response callback, which is why it is final and captured there.
        final ArrayList<quiz_main_model> quiz_main_models = new ArrayList<quiz_main_model>();
        recyclerView = rootView.findViewById(R.id.quiz_fragment_recycle);
        recyclerView.setHasFixedSize(true);
        // Three columns per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(),3);
        recyclerView.setLayoutManager(gridLayoutManager);
        // The default shared preferences supply the "user_id" matched against each player.
        preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        editor = preferences.edit();
        dialog=new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.progrss_dialog);
        WindowManager.LayoutParams lp1 = new WindowManager.LayoutParams();
        lp1.copyFrom(dialog.getWindow().getAttributes());
        lp1.width=WindowManager.LayoutParams.WRAP_CONTENT;
        lp1.height=WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        message=dialog.findViewById(R.id.progress_message);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setAttributes(lp1);
        // Not cancelable, so only the network callbacks below or onDestroyView close the dialog.
        dialog.setCancelable(false);

        apiClient = new ApiClient();
        // Shown before the request is enqueued, so the grid is covered until a callback dismisses
        // it.
        dialog.show();
        quizCall = apiClient.getApiinterface().getAllQuiz();
        quizCall.enqueue(new Callback<List<Quiz>>() {
            @Override
            public void onResponse(Call<List<Quiz>> call, Response<List<Quiz>> response) {
                Log.d(TAG, "onResponse: "+response.body());
                // A null body (an unsuccessful or unparsed reply) closes the dialog and only logs,
                // leaving the grid empty.
                if(response.body()!=null){
                    for(Quiz quiz:response.body()){
                        // playedPaid is set when the signed-in user played the "paid" sub-category
                        // and playedOther when they played any other. For example, a paid round of
                        // 3 players with 1 winner gives count "1", and playedPaid true only if the
                        // user is one of the 3.
                        boolean playedPaid=false,playedOther=false;
                        // All three stay 0 when a quiz has no "paid" sub-category. If several
                        // match, amount and ent come from the last one and count adds up winners
                        // across all of them.
                        int amount = 0;
                        int count=0;
                        int ent=0;

                        for(SubCategory subCategory:quiz.getAllSubCatgs()){
                            // The name match is exact and case-sensitive.
                            if(subCategory.getName().equals("paid")){
                                amount = subCategory.getRewardCoins();
                                ent = subCategory.getQuizFee();
                                for(Player  player:subCategory.getPlayers()){
                                    if(player.isWon()){
                                        count+=1;
                                    }
                                    if(player.getUser().equals(preferences.getString("user_id",null)))
                                        playedPaid=true;
                                }
                            }else{
                                for(Player  player:subCategory.getPlayers()){
                                    if(player.getUser().equals(preferences.getString("user_id",null)))
                                        playedOther=true;
                                }
                            }
                        }
                        // quizzes this user played in both the paid and another round are left out
                        if(!(playedPaid&&playedOther)){

                            // Row fields in order: category image, quiz name, paid reward, an
                            // empty string, paid fee, quiz id and winner count, with numbers
                            // turned into strings.
                            quiz_main_models.add(new quiz_main_model(quiz.getCategory().getImage(),
                                    quiz.getName(),String.valueOf(amount),"",String.valueOf(ent),
                                    quiz.get_id(),String.valueOf(count)));
                        }

                    }
                    dialog.dismiss();
                    // A new adapter is built over the finished list on each successful reply.
                    quiz_main_adapter quiz_main_adapters = new quiz_main_adapter(getContext(),quiz_main_models);
                    recyclerView.setAdapter(quiz_main_adapters);
                    quiz_main_adapters.notifyDataSetChanged();
                }else{
                    dialog.dismiss();
                    Log.d(TAG, "onResponse: "+"NULL response");
                }
            }

            @Override
            public void onFailure(Call<List<Quiz>> call, Throwable t) {
                Log.d(TAG, "onFailure: "+t.getMessage());
                // On failure the error is only logged and the grid stays empty.
                dialog.dismiss();
            }
        });

        return rootView;

    }

    @Override
    public void onDestroyView() {
        // A reply after the view is gone has no grid to fill; the next view fetches again.
        quizCall.cancel();
        // Closes the progress dialog if the request was still pending, so it does not outlive the
        // view.
        dialog.dismiss();
        super.onDestroyView();
    }
}
