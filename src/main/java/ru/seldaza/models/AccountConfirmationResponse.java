/*
 * Plain holder for three strings, result, phone and message, with no behavior.
 */
package ru.seldaza.models;

public class AccountConfirmationResponse {

    public String result;

    public String phone;

    public String message;


}
