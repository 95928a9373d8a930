/*
 * Holds fixed API settings (base address, header names, a JSON content type, a status string, two
 * filter strings and the 200 code) and static builders that return request bodies as maps. Each
 * builder makes a new HashMap on every call, so a caller can add to or change the result without
 * affecting later calls. The two credential builders use the same grant_type, client_id and
 * client_secret keys. They differ in the grant type, and the password form also adds the user name
 * and password.
 */
package ru.seldaza.constants;

import java.util.HashMap;

public class ApiConstants {

    public static final String BASE_URL = "https://api.lab.example/v1/";
    public static final String HEADER_AUTH = "Authorization";
    public static final String HEADER_Content_Type = "Content-Type";
    public static final String Content_Type = "application/json";
    public static final String STATUS_COMPLITED = "complited";
    public static final String FILTER_CITO = "cito";
    public static final String FILTER_TOP100 = "top100";
    public static final int CODE_OK = 200;

    /**
     * Body for a client-credentials token request: the grant type plus the client id and secret,
     * with no user fields.
     */
    public static HashMap<String, String> getRequestBody() {
        HashMap<String, String> mHashMap = new HashMap<>();
        mHashMap.put("grant_type", "client_credentials");
        mHashMap.put("client_id", "YOUR_CLIENT_ID");
        mHashMap.put("client_secret", "YOUR_CLIENT_SECRET");

        return mHashMap;
    }

    /**
     * Body for a password-grant token request. Login and password are stored as given, so a null
     * argument becomes a null map value.
     */
    public static HashMap<String, String> getLoginBody(String login, String password) {
        HashMap<String, String> mHashMap = new HashMap<>();
        mHashMap.put("grant_type", "password");
        mHashMap.put("client_id", "YOUR_CLIENT_ID");
        mHashMap.put("client_secret", "YOUR_CLIENT_SECRET");
        mHashMap.put("username", login);
        mHashMap.put("password", password);

        return mHashMap;
    }

    public static HashMap<String, String> patientMap(String firstName, String middleName, String lastName,
                                                     String birthday, String gender) {

        HashMap<String, String> mHashMap = new HashMap<>();
        mHashMap.put("first_name", firstName);
        mHashMap.put("middle_name", middleName);
        mHashMap.put("last_name", lastName);
        mHashMap.put("birthday", birthday);
        mHashMap.put("gender", gender);

        return mHashMap;
    }

    /**
     * Typed as Integer rather than String, so the id keeps its numeric type in the map.
     */
    public static HashMap<String, Integer> deletePatientMap(int patientId) {
        HashMap<String, Integer> mHashMap = new HashMap<>();
        mHashMap.put("patient_id", patientId);
        return mHashMap;
    }

    /**
     * Pairs an order number with a card code under the keys order_num and cardcode.
     */
    public static HashMap<String, String> addDiscountCardMap(String orderNumber, String cardCode) {
        HashMap<String, String> mHashMap = new HashMap<>();
        mHashMap.put("order_num", orderNumber);
        mHashMap.put("cardcode", cardCode);
        return mHashMap;
    }
}
