/*
 * Creates one shared Retrofit instance on first use; it parses JSON with Gson and returns calls as
 * RxJava 2 types.
 */
package com.dorlara.pabepa.Network;

import android.content.Context;

import com.dorlara.pabepa.R;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client once. The ApiService paths are absolute, so the base URL is only the
 * site host (R.string.siteUrl).
 */
public class RetrofitApiClient {

    private static Retrofit retrofit = null;

    public static Retrofit getClient(Context context) {
        // The first caller's context fixes the base URL; contexts passed in later are never read.
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(context.getString(R.string.siteUrl) + "/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
