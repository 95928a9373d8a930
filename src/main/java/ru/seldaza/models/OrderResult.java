/*
 * Holds six strings for one result line. Gson maps the key "reference values", which contains a
 * space, onto reference_values.
 */
package ru.seldaza.models;

import com.google.gson.annotations.SerializedName;

public class OrderResult {

    public String measure;

    public String name;

    public String result;

    @SerializedName("reference values")
    public String reference_values;

    public String description;

    public String profile;
}
