/*
 * Holds one page of branches: paging counters as longs, next and previous page links as strings,
 * and the Branch list in data. writeToParcel writes the fields in a fixed order and the Parcel
 * constructor reads them back the same way, using Branch.CREATOR to rebuild each list item.
 */
package ru.seldaza.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class GetBranchesResponse implements Parcelable {

    public GetBranchesResponse() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Every counter goes through writeLong because the fields are long, so the constructor
        // must use readLong in the same slots. GetOrderResponse uses ints instead.
        dest.writeLong(this.total);
        dest.writeLong(this.per_page);
        dest.writeLong(this.current_page);
        dest.writeLong(this.last_page);
        dest.writeString(this.next_page_url);
        dest.writeString(this.prev_page_url);
        dest.writeLong(this.from);
        dest.writeLong(this.to);
        // A null data list is written as a marker, and createTypedArrayList returns null for that
        // marker, so null survives the round trip.
        dest.writeTypedList(this.data);
    }

    protected GetBranchesResponse(Parcel in) {
        this.total = in.readLong();
        this.per_page = in.readLong();
        this.current_page = in.readLong();
        this.last_page = in.readLong();
        this.next_page_url = in.readString();
        this.prev_page_url = in.readString();
        this.from = in.readLong();
        this.to = in.readLong();
        this.data = in.createTypedArrayList(Branch.CREATOR);
    }

    public static final Parcelable.Creator<GetBranchesResponse> CREATOR = new Parcelable.Creator<GetBranchesResponse>() {
        @Override
        public GetBranchesResponse createFromParcel(Parcel source) {
            return new GetBranchesResponse(source);
        }

        @Override
        public GetBranchesResponse[] newArray(int size) {
            return new GetBranchesResponse[size];
        }
    };

    public long total;

    public long per_page;

    public long current_page;

    public long last_page;

    public String next_page_url;

    public String prev_page_url;

    public long from;

    public long to;

    public ArrayList<Branch> data;

}
