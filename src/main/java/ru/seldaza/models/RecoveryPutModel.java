/*
 * Holds an int user_id with code and password strings, and has no behavior.
 */
package ru.seldaza.models;

public class RecoveryPutModel {

    public int user_id;

    public String code;

    public String password;

}
