/*
 * Pairs a boolean success flag with a message string, with no behavior.
 */
package ru.seldaza.models;

public class RecoveryResponse {

    public boolean success;

    public String message;
}
