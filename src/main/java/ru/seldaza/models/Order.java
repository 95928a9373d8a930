/*
 * Holds one order: the branch, customer and patient ids, status text, creation time, order number
 * and id, plus nested StatusTitle, Branch and Patient objects. Parcelable support writes the
 * scalar fields first and the three nested objects last, and the protected constructor reads them
 * in that order. CREATOR calls that constructor, which is also how GetOrderResponse rebuilds its
 * list.
 */
package ru.seldaza.models;

import android.os.Parcel;
import android.os.Parcelable;

public class Order implements Parcelable{

    public int branch_id;

    public int customer_id;

    public int patient_id;

    public String status;

    public String created_at;

    public String order_number;

    public int id;

    public StatusTitle status_title;


    public Branch branch;

    public Patient patient;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.branch_id);
        dest.writeInt(this.customer_id);
        dest.writeInt(this.patient_id);
        dest.writeString(this.status);
        dest.writeString(this.created_at);
        dest.writeString(this.order_number);
        dest.writeInt(this.id);
        // writeParcelable records each nested object's class along with its data, so a null
        // reference comes back as null. For the same reason, readParcelable needs a class loader
        // that can find that class.
        dest.writeParcelable(this.status_title, flags);
        dest.writeParcelable(this.branch, flags);
        dest.writeParcelable(this.patient, flags);
    }

    public Order() {
    }

    protected Order(Parcel in) {
        this.branch_id = in.readInt();
        this.customer_id = in.readInt();
        this.patient_id = in.readInt();
        this.status = in.readString();
        this.created_at = in.readString();
        this.order_number = in.readString();
        this.id = in.readInt();
        this.status_title = in.readParcelable(StatusTitle.class.getClassLoader());
        this.branch = in.readParcelable(Branch.class.getClassLoader());
        this.patient = in.readParcelable(Patient.class.getClassLoader());
    }

    public static final Parcelable.Creator<Order> CREATOR = new Parcelable.Creator<Order>() {
        @Override
        public Order createFromParcel(Parcel source) {
            return new Order(source);
        }

        @Override
        public Order[] newArray(int size) {
            return new Order[size];
        }
    };
}
