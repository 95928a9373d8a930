/*
 * Holds a single string, hash, with no other fields or behavior.
 */
package ru.seldaza.models;

public class PutEmailConfirmation {

    public String hash;
}
