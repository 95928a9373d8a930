/*
 * Has the same order fields as Order plus a service list, a discount card and four float amounts.
 * Unlike Order, it is not Parcelable.
 */
package ru.seldaza.models;

import java.util.ArrayList;

public class GetFullOrderResponse {

    public int branch_id;

    public int customer_id;

    public int patient_id;

    public String status;

    public String created_at;

    public String order_number;

    public int id;

    public StatusTitle status_title;

    public ArrayList<Service> services;

    public Branch branch;

    public Patient patient;

    public DiscountCard discount;

    public float price;

    public float price_disc;

    public float amount;

    public float bonuses;
}
