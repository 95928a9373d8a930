/*
 * A lab branch passed between screens as a Parcelable, written and read field by field.
 */
package ru.seldaza.models;

import android.os.Parcel;
import android.os.Parcelable;

public class Branch implements Parcelable {

    public int id;

    public String title;

    public String address;

    public String short_address;

    public String phone;

    public String city_name;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeString(this.address);
        dest.writeString(this.short_address);
        dest.writeString(this.phone);
        dest.writeString(this.city_name);
    }

    public Branch() {
    }

    protected Branch(Parcel in) {
        this.id = in.readInt();
        this.title = in.readString();
        this.address = in.readString();
        this.short_address = in.readString();
        this.phone = in.readString();
        this.city_name = in.readString();
    }

    /**
     * Required by Parcelable to rebuild Branch objects and arrays from a Parcel.
     */
    public static final Parcelable.Creator<Branch> CREATOR = new Parcelable.Creator<Branch>() {
        @Override
        public Branch createFromParcel(Parcel source) {
            return new Branch(source);
        }

        @Override
        public Branch[] newArray(int size) {
            return new Branch[size];
        }
    };
}
