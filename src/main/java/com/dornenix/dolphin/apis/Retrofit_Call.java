package com.dornenix.dolphin.apis;

import com.dornenix.dolphin.common.Common;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Api_Interface for the backend at Common.BASE_URL. BASE_URL is read on every
 * getApi() call, so pointing it elsewhere after class load takes effect on the next call; the
 * instance is rebuilt only when the base URL has changed.
 */
public class Retrofit_Call {

    private static String baseUrl;
    private static Api_Interface api;

    public static synchronized Api_Interface getApi() {
        String url = Common.BASE_URL;
        if (api == null || !url.equals(baseUrl)) {
            Gson gson = new GsonBuilder().setLenient().create();
            // An HTTP error status goes to the callers' onFailure, as a network error does: their
            // onResponse reads the body, which such an answer does not carry.
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
                okhttp3.Response answer = chain.proceed(chain.request());
                if (!answer.isSuccessful()) {
                    answer.close();
                    throw new IOException("HTTP " + answer.code() + " from " + chain.request().url().encodedPath());
                }
                return answer;
            }).build();
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build();
            api = retrofit.create(Api_Interface.class);
            baseUrl = url;
        }
        return api;
    }
}
