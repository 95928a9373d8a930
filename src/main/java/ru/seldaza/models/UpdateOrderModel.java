/*
 * Holds the same fields as AddOrderModel plus a status string; services starts as an empty list.
 */
package ru.seldaza.models;

import java.util.ArrayList;

public class UpdateOrderModel {

    public ArrayList<AddOrderServiceModel> services = new ArrayList<>();

    public int patient_id;

    public int branch_id;

    public String status;

}
