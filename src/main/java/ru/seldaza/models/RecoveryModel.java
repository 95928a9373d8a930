/*
 * Holds an email and a phone, both strings, with no behavior.
 */
package ru.seldaza.models;

public class RecoveryModel {

    public String email;

    public String phone;
}
