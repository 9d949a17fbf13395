package com.dalsaza.taskkaro.retrofit;

import com.dalsaza.taskkaro.model.Version;
import com.dalsaza.taskkaro.model.retrofite_model.Ads;
import com.dalsaza.taskkaro.model.retrofite_model.Question;
import com.dalsaza.taskkaro.model.retrofite_model.Quiz;
import com.dalsaza.taskkaro.model.retrofite_model.QuizCategory;
import com.dalsaza.taskkaro.model.retrofite_model.SubCategory;
import com.dalsaza.taskkaro.model.retrofite_model.Task_model;
import com.dalsaza.taskkaro.model.retrofite_model.assigned_task_model;
import com.dalsaza.taskkaro.model.retrofite_model.create_profile_model;
import com.dalsaza.taskkaro.model.retrofite_model.get_review_model;
import com.dalsaza.taskkaro.model.retrofite_model.profile_data;
import com.dalsaza.taskkaro.model.retrofite_model.request_create_model;
import com.dalsaza.taskkaro.model.retrofite_model.submission_pending;
import com.dalsaza.taskkaro.model.retrofite_model.submission_result;
import com.dalsaza.taskkaro.model.retrofite_model.token_model;
import com.dalsaza.taskkaro.model.retrofite_model.user_info_model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface retrofit_interface {

    /**
     * This sends profile_data as a Gson JSON body to "users/register". register_profile instead
     * posts form fields to "api/users/register", so the two are different requests.
     */
    @POST("users/register")
    Call<create_profile_model> register(@Body profile_data data);



    /**
     * The leading "/" makes this resolve from the host root, not from the base path.
     */
    @GET("/get-versionnumber")
    Call<Version> get_version_number();


   //this function is for genrate the token
    @FormUrlEncoded
    @POST("api/users/login")
    Call<token_model> get_token(@Field("phone")String phone);

    //this function get all active task of the user
    @FormUrlEncoded
    @POST("api/tasks/user-task")
    Call<ArrayList<Task_model>> get_task(@Field("user")String id);

    //this function get  all assigned task of the user
    @FormUrlEncoded
    @POST("api/reviews/get-assigned")
    Call<ArrayList<assigned_task_model>> get_assigned_task(@Field("user")String id);

    //this function used to get the review id of the user
    @FormUrlEncoded
    @POST("api/reviews/get-review")
    Call<get_review_model> get_review(@Field("user")String user,@Field("task")String task);

    //this function used to get the review id of the user
    @FormUrlEncoded
    @POST("api/reviews/get-taskone")
    Call<get_review_model> get_task(@Field("user")String user,@Field("task")String task,@Field("retain")int retain);

    //this function is used to submit the application it send true or false
    @FormUrlEncoded
    @POST("api/submissions/create")
    Call<submission_result> submission(@Field("user")String user, @Field("review")String review,
                                       @Field("image")String image,@Field("retain")String retain
            ,@Field("appicon")String appicon,@Field("appvisitcount")int appvisitcount
            ,@Field("lastvisit")Date lastvisit,@Field("packagename")String packageName, @Field("bonuspoints") int bonus );

    //to get all the subumission not approved
    @POST("api/submissions/pending/{user}")
    Call<ArrayList<submission_pending>> get_pending(@Path("user")String user);


    //this function register the user on our server with name phone no,age,city,gender,language,device_id, device_model
    @FormUrlEncoded
    @POST("api/users/register")
    Call<create_profile_model> register_profile(@Field("name") String name,
                                                @Field("phone")String phone,
                                                @Field("age") int age,
                                                @Field("city") String city,
                                                @Field("gender") String gender,
                                                @Field("language") String language,
                                                @Field("device_id") String device_id,
                                                @Field("device_model") String device_model

                                    );

    //this update the profile of the user.
    @FormUrlEncoded
    @POST("api/users/update/{user_id}")
    Call<create_profile_model> update_profile(@Path("user_id")String user_id,
                                             @Field("name") String name,
                                             @Field("city") String city,
                                             @Field("age") int age,
                                             @Field("gender") String gender
    );

    //this add paytm number to the profile of the user.
    @FormUrlEncoded
    @POST("api/users/update/{user_id}")
    Call<create_profile_model> set_payment_paytm(@Path("user_id")String user_id,
                                                 @Field("paytm") String paytm
    );

    //this add upi id to the profile of the user.
    @FormUrlEncoded
    @POST("api/users/update/{user_id}")
    Call<create_profile_model> set_payment_upi(@Path("user_id")String user_id,
                                               @Field("upi") String upi
    );



    //this is request the payment
    @FormUrlEncoded
    @POST("api/requests/create")
    Call<request_create_model> get_request(@Field("user")String user,@Field("amount")String amount ,
                                           @Field("mode")String mode,@Field("phno")String phno);


    //this is for getting all advertisement
    @GET("api/users/getads/allads")
    Call<List<Ads>> get_Ads();

    //to get the user info===> transaction and redeem request
    @GET("api/users/{id}")
    Call<user_info_model>get_user_info(@Path("id") String id);

    //to update the wallet
    @FormUrlEncoded
    @POST("api/users/{id}/adsreward")
    Call<Task_model> updateWalletbyAds(@Path("id")String id,@Field("bonuscoins")int bonuscoins,@Field("taskId") String  taskId);

    /**
     * bonuscoins goes out as a form field holding the int's decimal text, and taskId is sent as
     * given.
     */
    @FormUrlEncoded
    @POST("api/users/{id}/appinstalled")
    Call<Task_model> updateWalletInstallBonus(@Path("id")String id,@Field("bonuscoins")int bonuscoins,@Field("taskId") String taskId);

    /**
     * Here the path id is the task, not the user. The user goes in the userId form field.
     */
    @FormUrlEncoded
    @POST("api/tasks/{id}/appvisit-count")
    Call<Task_model> update_retain_task(@Path("id")String id,@Field("userId") String userId );

    /**
     * The leading "/" resolves from the host root. The other user routes are relative to base().
     */
    @FormUrlEncoded
    @POST("/api/users/{id}/wallet")
    Call<Task_model> updateWalletBonus(@Path("id")String id,@Field("bonuscoins")int bonuscoins,@Field("taskId") String taskId);


    //update the language
    @FormUrlEncoded
    @POST("api/users/update/{user_id}")
    Call<create_profile_model> update_language(@Path("user_id")String user_id, @Field("language") String language
    );




    //to stop the apptimer during the phone idle
    @FormUrlEncoded
    @POST("api/users/apptime/close")
    Call<JsonObject> stopTimeCall(@Field("userId") String userId );

    //to start the apptimer
    @FormUrlEncoded
    @POST("api/users/apptime/start")
    Call<JsonObject> startTimeCall(@Field("userId") String userId );

    /**
     * These quiz reads are plain GETs with no body or parameters besides the path id.
     */
    @GET("api/quiz")
    Call<List<Quiz>> getAllQuiz();

    @GET("api/quiz/{id}")
    Call<Quiz> getQuiz(@Path("id") String id);

    @GET("api/quizcategories")
    Call<List<QuizCategory>> getAllCatgs();

    /**
     * result is sent as a String form field, so any score must be turned into text before the
     * call.
     */
    @FormUrlEncoded
    @POST("api/subcat/result")
    Call<SubCategory> saveQuiz(@Field("subid") String subId, @Field("result") String result, @Field("userId") String userId );

    /**
     * Same form layout as saveQuiz, but keyed by the question id qid.
     */
    @FormUrlEncoded
    @POST("api/answer")
    Call<Question> saveQues(@Field("qid") String qId, @Field("result") String result, @Field("userId") String userId );


    /**
     * The reply stays a raw JsonObject with no model class, so callers read its keys by name.
     */
    @FormUrlEncoded
    @POST("api/users/isrooted")
    Call<JsonObject> isRooted(@Field("userId") String userId );




}
