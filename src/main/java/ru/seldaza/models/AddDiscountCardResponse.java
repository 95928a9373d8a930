/*
 * Carries a single string, success, and makes it Parcelable. writeToParcel and the protected
 * Parcel constructor form a matched pair, and CREATOR calls that constructor when the object is
 * rebuilt from a Parcel.
 */
package ru.seldaza.models;

import android.os.Parcel;
import android.os.Parcelable;

public class AddDiscountCardResponse implements Parcelable {

    public String success;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This is the only value written, so the Parcel constructor reads exactly this one string
        // back.
        dest.writeString(this.success);
    }

    public AddDiscountCardResponse() {
    }

    protected AddDiscountCardResponse(Parcel in) {
        this.success = in.readString();
    }

    public static final Parcelable.Creator<AddDiscountCardResponse> CREATOR = new Parcelable.Creator<AddDiscountCardResponse>() {
        @Override
        public AddDiscountCardResponse createFromParcel(Parcel source) {
            return new AddDiscountCardResponse(source);
        }

        @Override
        public AddDiscountCardResponse[] newArray(int size) {
            return new AddDiscountCardResponse[size];
        }
    };
}
