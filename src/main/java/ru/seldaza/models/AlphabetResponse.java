/*
 * Holds four strings, city_id, letter, cnt and city_name, and makes them Parcelable. cnt is a
 * string too, so each field crosses the Parcel through writeString and readString in the fixed
 * order city_id, letter, cnt, city_name.
 */
package ru.seldaza.models;

import android.os.Parcel;
import android.os.Parcelable;

public class AlphabetResponse implements Parcelable {

    public String city_id;

    public String letter;

    public String cnt;

    public String city_name;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.city_id);
        dest.writeString(this.letter);
        dest.writeString(this.cnt);
        dest.writeString(this.city_name);
    }

    public AlphabetResponse() {
    }

    /**
     * Reads in the same order writeToParcel wrote, and a field written as null comes back as null.
     */
    protected AlphabetResponse(Parcel in) {
        this.city_id = in.readString();
        this.letter = in.readString();
        this.cnt = in.readString();
        this.city_name = in.readString();
    }

    public static final Parcelable.Creator<AlphabetResponse> CREATOR = new Parcelable.Creator<AlphabetResponse>() {
        @Override
        public AlphabetResponse createFromParcel(Parcel source) {
            return new AlphabetResponse(source);
        }

        @Override
        public AlphabetResponse[] newArray(int size) {
            return new AlphabetResponse[size];
        }
    };
}
