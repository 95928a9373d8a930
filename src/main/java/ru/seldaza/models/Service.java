/*
 * Holds one service entry that can be stored in Realm and passed in a Parcel. The public getters
 * and setters never touch fields directly: each calls its realmGet$ or realmSet$ accessor from
 * ServiceRealmProxyInterface, and in this class those accessors just read or write the plain
 * fields. writeToParcel and the Parcel constructor also go through the accessors, moving thirteen
 * values in one fixed order, and required_service nests further Service objects. compare orders
 * two services by id.
 */
package ru.seldaza.models;

import android.os.Parcel;
import android.os.Parcelable;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.ServiceRealmProxyInterface;

import java.util.Comparator;

/**
 * Because Service is both a RealmObject and a Comparator, any Service instance can serve as the
 * comparator. compare ignores that instance and looks only at its two arguments.
 */
public class Service extends RealmObject implements Parcelable, Comparator<Service>, ServiceRealmProxyInterface {

    /**
     * The fields stay public, but the class reads and writes them through the accessor methods, so
     * direct field access bypasses any override of those accessors.
     */
    public String serv_id;
    public String title;
    public String unitary;
    public String description;
    public boolean cito;
    public String popularity;
    public int service_group_id;
    public int duration;
    public int id;
    public int price;
    /**
     * isChecked and isInBasket are plain booleans stored alongside the other fields, and each
     * travels through the Parcel as a single byte, like cito.
     */
    public boolean isChecked;
    /**
     * This is a nested list of other Service objects. It stays null until set, and the Parcel
     * constructor always replaces it with a fresh list.
     */
    public RealmList<Service> required_service;
    public boolean isInBasket;

    /**
     * Each getter and setter below forwards to the matching realmGet$ or realmSet$ method, so
     * replacing those accessors changes where every value is read and stored.
     */
    public String getServ_id() {
        return realmGet$serv_id();
    }

    public void setServ_id(String serv_id) {
        realmSet$serv_id(serv_id);
    }

    public String getTitle() {
        return realmGet$title();
    }

    public void setTitle(String title) {
        realmSet$title(title);
    }

    public String getUnitary() {
        return realmGet$unitary();
    }

    public void setUnitary(String unitary) {
        realmSet$unitary(unitary);
    }

    public String getDescription() {
        return realmGet$description();
    }

    public void setDescription(String description) {
        realmSet$description(description);
    }

    public boolean isCito() {
        return realmGet$cito();
    }

    public void setCito(boolean cito) {
        realmSet$cito(cito);
    }

    public String getPopularity() {
        return realmGet$popularity();
    }

    public void setPopularity(String popularity) {
        realmSet$popularity(popularity);
    }

    public int getService_group_id() {
        return realmGet$service_group_id();
    }

    public void setService_group_id(int service_group_id) {
        realmSet$service_group_id(service_group_id);
    }

    public int getDuration() {
        return realmGet$duration();
    }

    public void setDuration(int duration) {
        realmSet$duration(duration);
    }

    public int getId() {
        return realmGet$id();
    }

    public void setId(int id) {
        realmSet$id(id);
    }

    public int getPrice() {
        return realmGet$price();
    }

    public void setPrice(int price) {
        realmSet$price(price);
    }

    public boolean isChecked() {
        return realmGet$isChecked();
    }

    /**
     * The setter is named setChecked but writes through the isChecked accessor; setInBasket
     * follows the same pattern.
     */
    public void setChecked(boolean checked) {
        realmSet$isChecked(checked);
    }

    public RealmList<Service> getRequired_service() {
        return realmGet$required_service();
    }

    public void setRequired_service(RealmList<Service> required_service) {
        realmSet$required_service(required_service);
    }

    public boolean isInBasket() {
        return realmGet$isInBasket();
    }

    public void setInBasket(boolean inBasket) {
        realmSet$isInBasket(inBasket);
    }

    /**
     * The no-argument constructor leaves every field at its Java default, including a null
     * required_service.
     */
    public Service() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The four strings go first, then cito as a byte, popularity, the four ints, isChecked,
        // the nested list and finally isInBasket. The constructor must read in exactly this
        // sequence.
        dest.writeString(this.realmGet$serv_id());
        dest.writeString(this.realmGet$title());
        dest.writeString(this.realmGet$unitary());
        dest.writeString(this.realmGet$description());
        // true becomes byte 1 and false becomes byte 0, and the reader turns any nonzero byte back
        // into true.
        dest.writeByte(this.realmGet$cito() ? (byte) 1 : (byte) 0);
        dest.writeString(this.realmGet$popularity());
        dest.writeInt(this.realmGet$service_group_id());
        dest.writeInt(this.realmGet$duration());
        dest.writeInt(this.realmGet$id());
        dest.writeInt(this.realmGet$price());
        dest.writeByte(this.realmGet$isChecked() ? (byte) 1 : (byte) 0);
        // writeList writes the list size and then each element by type, so every nested Service
        // goes through its own writeToParcel.
        dest.writeList(this.realmGet$required_service());
        dest.writeByte(this.realmGet$isInBasket() ? (byte) 1 : (byte) 0);
    }

    protected Service(Parcel in) {
        this.realmSet$serv_id(in.readString());
        this.realmSet$title(in.readString());
        this.realmSet$unitary(in.readString());
        this.realmSet$description(in.readString());
        this.realmSet$cito(in.readByte() != 0);
        this.realmSet$popularity(in.readString());
        this.realmSet$service_group_id(in.readInt());
        this.realmSet$duration(in.readInt());
        this.realmSet$id(in.readInt());
        this.realmSet$price(in.readInt());
        this.realmSet$isChecked(in.readByte() != 0);
        // A fresh list must be in place first, because readList appends into an existing list
        // rather than creating one.
        this.realmSet$required_service(new RealmList<Service>());
        // Reads into the field directly, which works because realmSet$required_service above only
        // assigns the field.
        in.readList(required_service, Service.class.getClassLoader());
        this.realmSet$isInBasket(in.readByte() != 0);
    }

    public static final Parcelable.Creator<Service> CREATOR = new Parcelable.Creator<Service>() {
        @Override
        public Service createFromParcel(Parcel source) {
            return new Service(source);
        }

        @Override
        public Service[] newArray(int size) {
            return new Service[size];
        }
    };

    /**
     * Orders services by id, lowest first.
     */
    @Override
    public int compare(Service o1, Service o2) {
        // Uses explicit comparison rather than subtraction, so extreme ids cannot overflow. With
        // ids 2147483647 and -1, subtraction would wrap to a negative number, while this returns
        // 1; equal ids such as 5 and 5 give 0.
        if (o1.realmGet$id() == o2.realmGet$id()) return 0;
        else return o1.realmGet$id() < o2.realmGet$id() ? -1 : 1;
    }

    /**
     * The accessors below back the getters, setters and Parcel code, and each one just reads or
     * writes its own field.
     */
    @Override
    public boolean realmGet$cito() {
        return cito;
    }

    @Override
    public String realmGet$description() {
        return description;
    }

    @Override
    public int realmGet$duration() {
        return duration;
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public boolean realmGet$isChecked() {
        return isChecked;
    }

    @Override
    public boolean realmGet$isInBasket() {
        return isInBasket;
    }

    @Override
    public String realmGet$popularity() {
        return popularity;
    }

    @Override
    public int realmGet$price() {
        return price;
    }

    @Override
    public RealmList<Service> realmGet$required_service() {
        return required_service;
    }

    @Override
    public String realmGet$serv_id() {
        return serv_id;
    }

    @Override
    public int realmGet$service_group_id() {
        return service_group_id;
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    @Override
    public String realmGet$unitary() {
        return unitary;
    }

    /**
     * The setters store each value as given, with no null or range checks.
     */
    @Override
    public void realmSet$cito(boolean cito) {
        this.cito = cito;
    }

    @Override
    public void realmSet$description(String description) {
        this.description = description;
    }

    @Override
    public void realmSet$duration(int duration) {
        this.duration = duration;
    }

    @Override
    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public void realmSet$isChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    @Override
    public void realmSet$isInBasket(boolean isInBasket) {
        this.isInBasket = isInBasket;
    }

    @Override
    public void realmSet$popularity(String popularity) {
        this.popularity = popularity;
    }

    @Override
    public void realmSet$price(int price) {
        this.price = price;
    }

    @Override
    public void realmSet$required_service(RealmList<Service> required_service) {
        this.required_service = required_service;
    }

    @Override
    public void realmSet$serv_id(String serv_id) {
        this.serv_id = serv_id;
    }

    @Override
    public void realmSet$service_group_id(int service_group_id) {
        this.service_group_id = service_group_id;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }

    @Override
    public void realmSet$unitary(String unitary) {
        this.unitary = unitary;
    }
}
