/*
 * Groups a list of service lines with a patient id and a branch id.
 */
package ru.seldaza.models;

import java.util.ArrayList;

public class AddOrderModel {

    public ArrayList<AddOrderServiceModel> services = new ArrayList<>();

    public int patient_id;

    public int branch_id;

}
