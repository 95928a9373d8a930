/*
 * Pairs a message string with a nested RegistrationData object.
 */
package ru.seldaza.models;

public class RegistrationResponse {

    public String message;

    public RegistrationData data;

}
