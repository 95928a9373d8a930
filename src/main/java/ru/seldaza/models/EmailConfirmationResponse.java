/*
 * Holds a single string, result, with no other fields or behavior.
 */
package ru.seldaza.models;

public class EmailConfirmationResponse {

    public String result;
}
