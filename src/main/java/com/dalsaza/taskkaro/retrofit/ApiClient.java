package com.dalsaza.taskkaro.retrofit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ApiClient {

    public retrofit_interface getApiinterface() {
        return apiinterface;
    }

    retrofit_interface apiinterface;

    public ApiClient(){
        Retrofit retrofit=new Retrofit.Builder()
                .baseUrl("http://203.0.113.10:3000/")
                .addConverterFactory(GsonConverterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();

        apiinterface=retrofit.create(retrofit_interface.class);

    }



}
