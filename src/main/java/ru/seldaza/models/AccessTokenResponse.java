/*
 * Gson target for the token endpoint's reply; only the access token is kept.
 */
package ru.seldaza.models;

public class AccessTokenResponse {

    public String access_token;
}
