/*
 * Holds validation_messages as a list of string-to-string maps.
 */
package ru.seldaza.models;

import java.util.HashMap;
import java.util.List;

public class RegistrationData {

    public List<HashMap<String, String>> validation_messages;

}
