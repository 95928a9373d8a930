/*
 * Holds a single string, pin, with no other fields or behavior.
 */
package ru.seldaza.models;

public class PutPhoneConfirmation {

    public String pin;

}
