/*
 * Declares paired realmGet$ and realmSet$ accessors for thirteen properties of the Service model,
 * covering strings, ints, booleans and one list, so implementing classes read and write each
 * property only through these methods.
 */
package io.realm;

import ru.seldaza.models.Service;

public interface ServiceRealmProxyInterface {
    public String realmGet$popularity();
    public void realmSet$popularity(String value);
    public String realmGet$serv_id();
    public void realmSet$serv_id(String value);
    /**
     * The only collection property: it links a Service to other Service objects through a
     * RealmList rather than a plain Java list.
     */
    public RealmList<Service> realmGet$required_service();
    public void realmSet$required_service(RealmList<Service> value);
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$title();
    public void realmSet$title(String value);
    public int realmGet$duration();
    public void realmSet$duration(int value);
    public String realmGet$description();
    public void realmSet$description(String value);
    public boolean realmGet$isChecked();
    public void realmSet$isChecked(boolean value);
    public String realmGet$unitary();
    public void realmSet$unitary(String value);
    public int realmGet$price();
    public void realmSet$price(int value);
    public boolean realmGet$cito();
    public void realmSet$cito(boolean value);
    public boolean realmGet$isInBasket();
    public void realmSet$isInBasket(boolean value);
    public int realmGet$service_group_id();
    public void realmSet$service_group_id(int value);
}
