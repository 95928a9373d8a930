package ru.seldaza.api;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import ru.seldaza.constants.ApiConstants;

/**
 * Holds the one Retrofit client of the app. The system property "seldaza.api.url" (for example
 * http://127.0.0.1:8080) sends every request, the absolute token address included, to that scheme,
 * host and port with its path kept; unset, the addresses in the code stand.
 */
public class ApiFacade {
    public static final String API_URL_PROPERTY = "seldaza.api.url";

    private static ApiFacade sInstance;

    public final api api;

    private ApiFacade() {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                String target = System.getProperty(API_URL_PROPERTY);
                if (target == null || target.isEmpty()) {
                    return chain.proceed(request);
                }
                HttpUrl base = HttpUrl.get(target);
                HttpUrl url = request.url().newBuilder()
                        .scheme(base.scheme()).host(base.host()).port(base.port()).build();
                return chain.proceed(request.newBuilder().url(url).build());
            }
        }).build();
        api = new Retrofit.Builder()
                .baseUrl(ApiConstants.BASE_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(api.class);
    }

    public static synchronized ApiFacade instance() {
        if (sInstance == null) {
            sInstance = new ApiFacade();
        }
        return sInstance;
    }
}
