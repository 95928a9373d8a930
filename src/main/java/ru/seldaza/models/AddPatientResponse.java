/*
 * Holds a patient record made of an int id and five strings for names, birthday and gender, and
 * makes it Parcelable. writeToParcel and the protected Parcel constructor move the six fields in
 * the same order, and CREATOR calls that constructor when the object is rebuilt.
 */
package ru.seldaza.models;

import android.os.Parcel;
import android.os.Parcelable;

public class AddPatientResponse implements Parcelable {

    public int id;

    public String first_name;

    public String middle_name;

    public String last_name;

    public String birthday;

    public String gender;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is a contract: the int id comes first, then the strings in the order the
        // constructor reads them. Moving a line on only one side shifts every later field.
        dest.writeInt(this.id);
        dest.writeString(this.first_name);
        dest.writeString(this.middle_name);
        dest.writeString(this.last_name);
        dest.writeString(this.birthday);
        dest.writeString(this.gender);
    }

    public AddPatientResponse() {
    }

    protected AddPatientResponse(Parcel in) {
        this.id = in.readInt();
        this.first_name = in.readString();
        this.middle_name = in.readString();
        this.last_name = in.readString();
        this.birthday = in.readString();
        this.gender = in.readString();
    }

    public static final Parcelable.Creator<AddPatientResponse> CREATOR = new Parcelable.Creator<AddPatientResponse>() {
        @Override
        public AddPatientResponse createFromParcel(Parcel source) {
            return new AddPatientResponse(source);
        }

        @Override
        public AddPatientResponse[] newArray(int size) {
            return new AddPatientResponse[size];
        }
    };
}
