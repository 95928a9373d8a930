/*
 * Holds five strings, draft through deleted, and makes them Parcelable so that Order can carry
 * them. writeToParcel and the protected constructor move the five strings in the same fixed order.
 */
package ru.seldaza.models;

import android.os.Parcel;
import android.os.Parcelable;

public class StatusTitle implements Parcelable {

    public String draft;

    public String comfirmed;

    public String inprogress;

    public String complited;

    public String deleted;

    public StatusTitle() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is draft, comfirmed, inprogress, complited, deleted on both sides. A new field
        // must be added at the same position in the constructor.
        dest.writeString(this.draft);
        dest.writeString(this.comfirmed);
        dest.writeString(this.inprogress);
        dest.writeString(this.complited);
        dest.writeString(this.deleted);
    }

    protected StatusTitle(Parcel in) {
        this.draft = in.readString();
        this.comfirmed = in.readString();
        this.inprogress = in.readString();
        this.complited = in.readString();
        this.deleted = in.readString();
    }

    public static final Parcelable.Creator<StatusTitle> CREATOR = new Parcelable.Creator<StatusTitle>() {
        @Override
        public StatusTitle createFromParcel(Parcel source) {
            return new StatusTitle(source);
        }

        @Override
        public StatusTitle[] newArray(int size) {
            return new StatusTitle[size];
        }
    };
}
