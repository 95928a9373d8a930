/*
 * Holds email, phone and password strings, with no behavior.
 */
package ru.seldaza.models;

public class RegistrationBodyModel {

    public String email;

    public String phone;

    public String password;

}
