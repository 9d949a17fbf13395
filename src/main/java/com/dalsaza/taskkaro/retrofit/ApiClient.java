/*
 * Each ApiClient builds its own Retrofit instance and exposes the generated retrofit_interface
 * proxy through getApiinterface.
 */
package com.dalsaza.taskkaro.retrofit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ApiClient {

    public retrofit_interface getApiinterface() {
        return apiinterface;
    }

    retrofit_interface apiinterface;

    // The server address; the system property taskkaro.server (host:port) points it at another machine.
    public static String base() {
        return "http://" + System.getProperty("taskkaro.server", "203.0.113.10:3000") + "/";
    }

    public ApiClient(){
        // Retrofit tries converters in the order they are added, so Gson is tried before scalars.
        Retrofit retrofit=new Retrofit.Builder()
                .baseUrl(base())
                .addConverterFactory(GsonConverterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();

        apiinterface=retrofit.create(retrofit_interface.class);

    }



}
