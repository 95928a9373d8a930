/*
 * Gson target for the service-list reply, whose items sit under data.
 */
package ru.seldaza.models;

import java.util.ArrayList;

public class GetServiceResponse {

    public ArrayList<Service> data;
}
