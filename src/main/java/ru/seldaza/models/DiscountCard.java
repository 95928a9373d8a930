/*
 * Holds a card's number and value as strings and makes them Parcelable; GetFullOrderResponse also
 * uses it as its discount field.
 */
package ru.seldaza.models;

import android.os.Parcel;
import android.os.Parcelable;

public class DiscountCard implements Parcelable {

    public String number;

    public String value;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // number is written before value, and the constructor reads them in that order, so
        // swapping either side swaps the two fields.
        dest.writeString(this.number);
        dest.writeString(this.value);
    }

    public DiscountCard() {
    }

    protected DiscountCard(Parcel in) {
        this.number = in.readString();
        this.value = in.readString();
    }

    public static final Parcelable.Creator<DiscountCard> CREATOR = new Parcelable.Creator<DiscountCard>() {
        @Override
        public DiscountCard createFromParcel(Parcel source) {
            return new DiscountCard(source);
        }

        @Override
        public DiscountCard[] newArray(int size) {
            return new DiscountCard[size];
        }
    };
}
