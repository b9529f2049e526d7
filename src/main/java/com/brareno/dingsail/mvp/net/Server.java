/*
 * Builds one shared Retrofit Api backed by OkHttp, creates it on first use and reuses it
 * afterwards. api() gets the singleton, then, under a lock on the class, builds the client, the
 * Retrofit instance and the Api proxy in that order. Later calls return the cached proxy without
 * taking the lock.
 */
package com.brareno.dingsail.mvp.net;

import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Retrofit + RxJava + OkHttp
 *
 */
public final class Server {

    private Server() {
    }

    private OkHttpClient mClient;
    private Retrofit mRetrofit;
    /**
     * This is volatile and written last, so a thread that sees it non-null also sees the client
     * and the Retrofit instance that were set before it.
     */
    private volatile Api mApi;

    /**
     * The dingsail.server.url system property overrides the default, and Retrofit rejects a base
     * URL that does not end with a slash.
     */
    private static final String BASE_URL = System.getProperty("dingsail.server.url", "https://www.school-service.example/service/app/");

    private static volatile Server sServer;

    private static Server getInstance() {
        if (sServer != null) {
            return sServer;
        }
        synchronized (Server.class) {
            if (sServer == null) {
                sServer = new Server();
            }
            return sServer;
        }
    }

    public static Api api() {
        Server server = getInstance();
        if (server.mApi != null) {
            return server.mApi;
        }
        synchronized (Server.class) {
            if (server.mApi == null) {
                server.mClient = server.clientBuilder().build();
                server.mRetrofit = server.createRetrofit(server.mClient);
                server.mApi = server.mRetrofit.create(Api.class);
            }
        }
        return server.mApi;
    }

    private OkHttpClient.Builder clientBuilder() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // A call waits up to 15 seconds to connect and up to 30 seconds for each read or write.
        builder.connectTimeout(15, TimeUnit.SECONDS);
        builder.readTimeout(30, TimeUnit.SECONDS);
        builder.writeTimeout(30, TimeUnit.SECONDS);
        builder.addInterceptor(new MainInterceptor());
        return builder;
    }

    private Retrofit createRetrofit(OkHttpClient client) {
        Retrofit.Builder builder = new Retrofit.Builder();
        // MainConverter answers for every response type, so any converter added after it would
        // only be used for request bodies.
        builder.addConverterFactory(new MainConverter());
        builder.baseUrl(BASE_URL);
        // Each call returned as an RxJava type is subscribed on a new thread from
        // Schedulers.newThread().
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.newThread()));
        builder.client(client);
        return builder.build();
    }

}
