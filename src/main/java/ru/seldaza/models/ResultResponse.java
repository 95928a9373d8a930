/*
 * Wraps a list of OrderResult entries in the results field.
 */
package ru.seldaza.models;

import java.util.ArrayList;

public class ResultResponse {

    public ArrayList<OrderResult> results;
}
