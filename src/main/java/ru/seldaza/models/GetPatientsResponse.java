/*
 * Holds one page of patients in the same layout as GetOrderResponse: int counters, page links and
 * a Patient list in data. The Parcel form is the nine values written by writeToParcel and read
 * back in the same order by the protected constructor, with Patient.CREATOR rebuilding the list
 * items.
 */
package ru.seldaza.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class GetPatientsResponse implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.total);
        dest.writeInt(this.per_page);
        dest.writeInt(this.current_page);
        // The field is spelled last_Page here, unlike last_page in the other page responses, and
        // both the write and the read use this name.
        dest.writeInt(this.last_Page);
        dest.writeString(this.next_page_url);
        dest.writeString(this.prev_page_url);
        dest.writeInt(this.from);
        dest.writeInt(this.to);
        dest.writeTypedList(this.data);
    }

    public GetPatientsResponse() {
    }

    protected GetPatientsResponse(Parcel in) {
        this.total = in.readInt();
        this.per_page = in.readInt();
        this.current_page = in.readInt();
        this.last_Page = in.readInt();
        this.next_page_url = in.readString();
        this.prev_page_url = in.readString();
        this.from = in.readInt();
        this.to = in.readInt();
        this.data = in.createTypedArrayList(Patient.CREATOR);
    }

    public static final Parcelable.Creator<GetPatientsResponse> CREATOR = new Parcelable.Creator<GetPatientsResponse>() {
        @Override
        public GetPatientsResponse createFromParcel(Parcel source) {
            return new GetPatientsResponse(source);
        }

        @Override
        public GetPatientsResponse[] newArray(int size) {
            return new GetPatientsResponse[size];
        }
    };

    public int total;

    public int per_page;

    public int current_page;

    public int last_Page;

    public String next_page_url;

    public String prev_page_url;

    public int from;

    public int to;

    public ArrayList<Patient> data;
}
