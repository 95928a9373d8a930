package ru.seldaza.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A patient of the account: the same record that adding a patient answers with, and the name
 * the screens show.
 */
public class Patient extends AddPatientResponse {

    /**
     * Last, first and middle name, as the patient list shows them.
     */
    public String getFullName() {
        return last_name + " " + first_name + " " + middle_name;
    }

    public Patient() {
    }

    protected Patient(Parcel in) {
        super(in);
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
