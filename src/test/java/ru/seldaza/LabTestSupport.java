package ru.seldaza;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import com.orhanobut.hawk.Hawk;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import labapi.LabServer;
import ru.seldaza.activities.MainActivity;
import ru.seldaza.api.ApiFacade;

/**
 * Shared by the tests and the start: one stub lab server for the JVM, the app pointed at it, and
 * waiting for the app's network answers on the main looper.
 */
public final class LabTestSupport {

    private static LabServer sServer;

    private LabTestSupport() {
    }

    public static synchronized LabServer server() {
        if (sServer == null) {
            try {
                sServer = LabServer.start();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty(ApiFacade.API_URL_PROPERTY, sServer.url());
        }
        return sServer;
    }

    /**
     * Registers a new account on the stub server (unconfirmed, as a new registration is) and
     * returns its e-mail; its password is PASSWORD. Tests that change an account use their own.
     */
    public static String newAccount() {
        String email = "user" + System.nanoTime() + "@test.example";
        String token = post("/access_token", "{\"grant_type\":\"client_credentials\","
                + "\"client_id\":\"YOUR_CLIENT_ID\",\"client_secret\":\"YOUR_CLIENT_SECRET\"}", null)
                .replaceAll(".*\"access_token\"\\s*:\\s*\"([^\"]+)\".*", "$1");
        post("/v1/profile", "{\"email\":\"" + email + "\",\"password\":\"" + PASSWORD + "\"}", token);
        return email;
    }

    public static final String PASSWORD = "secret1";

    /**
     * Keeps the login as the sign-in screen does, so the app gets user tokens for it.
     */
    public static void signIn(String login, String password) {
        Hawk.put("user_prefs_login", login);
        Hawk.put("user_prefs_pwd", password);
    }

    private static String post(String path, String json, String token) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(server().url() + path).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            if (token != null) {
                connection.setRequestProperty("Authorization", token);
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IllegalStateException(path + " answered " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Starts on the branch map (no branch stored) and waits until its map and list have asked for
     * their data, so no token answer is on its way to overwrite a token the test plants, and none
     * of their requests goes to an address the test sets.
     */
    public static ActivityController<MainActivity> firstScreen() {
        int asked = LabTestSupport.server().requests().size();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        waitUntil(() -> {
            List<String> requests = LabTestSupport.server().requests();
            String since = requests.subList(asked, requests.size()).toString();
            return since.contains("/v1/poi") && since.contains("/v1/alphabet");
        });
        return controller;
    }

    /**
     * Runs the main looper until the condition holds, for at most 10 seconds.
     */
    public static void waitUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("condition not met in 10 s");
                }
                Thread.sleep(10);
            }
        } catch (AssertionError | RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The texts of the shown views, in layout order.
     */
    public static List<String> texts(View view) {
        List<String> result = new ArrayList<>();
        collect(view, result);
        return result;
    }

    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    private static void collect(View view, List<String> result) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            result.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), result);
            }
        }
    }
}
