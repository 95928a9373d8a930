/*
 * Caches a server access token and its expiry time in Hawk storage, and hands callers a usable
 * token through a callback. getTokenAsync answers at once with the stored token while
 * isTokenViable accepts it. Otherwise it asks the server for a new one. It sends an anonymous
 * request when no login is saved under "user_prefs_login", and a login request with the saved
 * login and password when one is. On success, setToken stores the new token before the caller's
 * callback runs, so later calls within the hour reuse it without a network round trip.
 */
package ru.seldaza.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.orhanobut.hawk.Hawk;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.seldaza.SeldaZaApp;
import ru.seldaza.constants.ApiConstants;
import ru.seldaza.models.AccessTokenResponse;

public class TokenUtility {
    private static final String TOKEN_PREFERENCES = "token_preferences";
    private static final String TIME_KEY = "time_key";
    private static final String TOKEN_KEY = "token_key";
    private static final String TIME_ZERO_VALUE = "0";
    /**
     * Kept as double, so the expiry computed in setToken is stored as a Double, which
     * isTokenViable casts back when reading it.
     */
    private static double HOUR_IN_MILLIS = 3600000;
    private static double MINUTE_IN_MILLIS = 60000;
    /**
     * Result of getTokenAsync: each path through that method ends in one of these two calls,
     * either synchronously from the cache or later from a Retrofit callback.
     */
    public interface TokenCallback {
        void onTokenReceived(String token);
        void onTokenFailed();
    }

    public static void setToken(String token) {
        // Expiry is one hour from now. For example, if the token is saved at 1,000,000 ms, the
        // stored expiry is 4,600,000.0.
        Hawk.put(TIME_KEY, System.currentTimeMillis() + HOUR_IN_MILLIS);
        Hawk.put(TOKEN_KEY, token);
    }

    // The token is treated as viable until one minute before its expiry time
    public static boolean isTokenViable() {
        if (Hawk.contains(TOKEN_KEY)) {
            // A token stored without an expiry time is treated as expired, so a fresh one is
            // requested.
            String timeValue = Hawk.contains(TIME_KEY) ? String.valueOf((Double) Hawk.get(TIME_KEY)) : TIME_ZERO_VALUE;
            if (!timeValue.equals(TIME_ZERO_VALUE)) {
                Double time = Double.valueOf(timeValue);
                // There is a one-minute safety margin. With an expiry of 4,600,000, the token is
                // accepted while now + 60,000 <= 4,600,000, that is, up to now = 4,540,000.
                return !(System.currentTimeMillis() + MINUTE_IN_MILLIS > time);
            } else return false;
        } else {
            return false;
        }
    }

    static public String getLocalToken(){
        if (Hawk.contains(TOKEN_KEY)) return Hawk.get(TOKEN_KEY);
        else {
            return "";
        }
    }

    public static void getTokenAsync(final TokenCallback callback) {
        if (isTokenViable()) {
            callback.onTokenReceived(getLocalToken());
        } else {
            // Chooses the anonymous token request unless a non-empty login has been saved.
            if (!isUserLogged()) {
                api mApi = ApiFacade.instance().api;
                Call<AccessTokenResponse> call = mApi.getAccessToken(ApiConstants.getRequestBody());
                call.enqueue(new Callback<AccessTokenResponse>() {
                    @Override
                    public void onResponse(Call<AccessTokenResponse> call, Response<AccessTokenResponse> response) {
                        if (response.code() == ApiConstants.CODE_OK) {
                            // The token is stored before the callback so that getLocalToken and
                            // isTokenViable see it immediately. A non-OK status stores nothing.
                            setToken(response.body().access_token);
                            callback.onTokenReceived(response.body().access_token);
                        } else {
                            callback.onTokenFailed();
                        }
                    }

                    @Override
                    public void onFailure(Call<AccessTokenResponse> call, Throwable t) {
                        callback.onTokenFailed();
                    }
                });
            } else {
                //hawk user
                String login = Hawk.get("user_prefs_login");
                // Credentials are read from Hawk, not from the SharedPreferences returned by
                // getPrefs.
                String pwd = Hawk.get("user_prefs_pwd");
                api mApi = ApiFacade.instance().api;
                Call<AccessTokenResponse> call = mApi.login(ApiConstants.getLoginBody(login, pwd));
                call.enqueue(new Callback<AccessTokenResponse>() {
                    @Override
                    public void onResponse(Call<AccessTokenResponse> call, Response<AccessTokenResponse> response) {
                        if (response.code() == ApiConstants.CODE_OK) {
                            setToken(response.body().access_token);
                            callback.onTokenReceived(response.body().access_token);
                        } else {
                            callback.onTokenFailed();
                        }
                    }

                    @Override
                    public void onFailure(Call<AccessTokenResponse> call, Throwable t) {
                        callback.onTokenFailed();
                    }
                });
            }
        }
    }

    /**
     * A user counts as logged in only when the login key exists and holds a non-empty string.
     */
    private static boolean isUserLogged() {
        if (Hawk.contains("user_prefs_login")) {
            return !((String)Hawk.get("user_prefs_login")).isEmpty();
        } else {
            return false;
        }
    }

    /**
     * Opens the private "token_preferences" SharedPreferences through the application context, a
     * store separate from Hawk.
     */
    public static SharedPreferences getPrefs() {
        return SeldaZaApp.instance.getApplicationContext().getSharedPreferences(TOKEN_PREFERENCES, Context.MODE_PRIVATE);
    }
}
