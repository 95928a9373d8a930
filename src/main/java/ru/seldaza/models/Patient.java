package ru.seldaza.models;

import android.os.Parcel;
import android.os.Parcelable;

public class Patient implements Parcelable {

    public int id;

    public String first_name;

    public String middle_name;

    public String last_name;

    public String birthday;

    public String gender;

    /**
     * Last, first and middle name, as the patient list shows them.
     */
    public String getFullName() {
        return last_name + " " + first_name + " " + middle_name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.first_name);
        dest.writeString(this.middle_name);
        dest.writeString(this.last_name);
        dest.writeString(this.birthday);
        dest.writeString(this.gender);
    }

    public Patient() {
    }

    protected Patient(Parcel in) {
        this.id = in.readInt();
        this.first_name = in.readString();
        this.middle_name = in.readString();
        this.last_name = in.readString();
        this.birthday = in.readString();
        this.gender = in.readString();
    }

    public static final Parcelable.Creator<Patient> CREATOR = new Parcelable.Creator<Patient>() {
        @Override
        public Patient createFromParcel(Parcel source) {
            return new Patient(source);
        }

        @Override
        public Patient[] newArray(int size) {
            return new Patient[size];
        }
    };
}
