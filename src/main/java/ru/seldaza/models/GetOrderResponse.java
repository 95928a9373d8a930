/*
 * Holds one page of orders: int paging counters, next and previous page links, and the Order list
 * in data. Parcelable support writes these fields in a fixed order and reads them back in that
 * order. Order.CREATOR rebuilds each list item, and each Order in turn writes and reads its own
 * nested objects.
 */
package ru.seldaza.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class GetOrderResponse implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // All counters here are int, so writeInt and readInt must pair slot for slot. There are
        // nine values in total: eight scalars, then the list.
        dest.writeInt(this.total);
        dest.writeInt(this.per_page);
        dest.writeInt(this.current_page);
        dest.writeInt(this.last_page);
        dest.writeString(this.next_page_url);
        dest.writeString(this.prev_page_url);
        dest.writeInt(this.from);
        dest.writeInt(this.to);
        dest.writeTypedList(this.data);
    }

    public GetOrderResponse() {
    }

    protected GetOrderResponse(Parcel in) {
        this.total = in.readInt();
        this.per_page = in.readInt();
        this.current_page = in.readInt();
        this.last_page = in.readInt();
        this.next_page_url = in.readString();
        this.prev_page_url = in.readString();
        this.from = in.readInt();
        this.to = in.readInt();
        this.data = in.createTypedArrayList(Order.CREATOR);
    }

    public static final Parcelable.Creator<GetOrderResponse> CREATOR = new Parcelable.Creator<GetOrderResponse>() {
        @Override
        public GetOrderResponse createFromParcel(Parcel source) {
            return new GetOrderResponse(source);
        }

        @Override
        public GetOrderResponse[] newArray(int size) {
            return new GetOrderResponse[size];
        }
    };

    public int total;

    public int per_page;

    public int current_page;

    public int last_page;

    public String next_page_url;

    public String prev_page_url;

    public int from;

    public int to;

    public ArrayList<Order> data;

}
