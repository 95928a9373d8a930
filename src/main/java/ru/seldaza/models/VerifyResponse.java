/*
 * Pairs a boolean success flag with an int user_id, with no behavior.
 */
package ru.seldaza.models;

public class VerifyResponse {

    public boolean success;

    public int user_id;
}
