/*
 * Pairs a service id with a quantity; AddOrderModel and UpdateOrderModel both hold lists of these.
 */
package ru.seldaza.models;

public class AddOrderServiceModel {

    public int quantity;

    public int service_id;

}
