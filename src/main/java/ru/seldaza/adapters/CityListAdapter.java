/*
 * Binds two parallel lists to a RecyclerView with sticky section headers. For each position, the
 * items list gives the row text. The header-id list gives the group id that the decoration uses to
 * decide where a new header starts. Rows and headers are inflated from separate layouts, and a tap
 * on a row goes out through the iCityList callback given to the constructor.
 */
package ru.seldaza.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderAdapter;

import java.util.ArrayList;

import ru.seldaza.R;
import ru.seldaza.models.AlphabetResponse;

/**
 * Cities under sticky letter headers. headerIds holds, for each city, the id of its letter group;
 * the header shows the letter of the group's city. Tapping a row passes that city to the listener.
 */
public class CityListAdapter extends RecyclerView.Adapter<CityListAdapter.ViewHolder>
        implements StickyHeaderAdapter<CityListAdapter.HeaderHolder> {

    private ArrayList<AlphabetResponse> mItems;
    /**
     * Must line up one to one with mItems, because getHeaderId reads it by the same position; a
     * shorter list throws IndexOutOfBoundsException for the trailing rows.
     */
    private ArrayList<Integer> mHeaderIds;
    private iCityList mListener;

    public interface iCityList {
        void onListItemClicked(AlphabetResponse item);
    }

    public CityListAdapter(ArrayList<AlphabetResponse> items, ArrayList<Integer> headerIds, iCityList listener) {
        mItems = items;
        mHeaderIds = headerIds;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.city_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final AlphabetResponse item = mItems.get(position);
        // The row reads as the city name with its count in parentheses; for example, a cnt of 12
        // gives "Name (12)".
        holder.mTitle.setText(item.city_name + " (" + item.cnt + ")");
        // A fresh listener is set on every bind because a recycled holder would otherwise keep the
        // previous row's listener. Capturing the final item ties the click to the city bound at
        // this position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onListItemClicked(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public long getHeaderId(int position) {
        return mHeaderIds.get(position);
    }

    @Override
    public HeaderHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return new HeaderHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.city_list_header, parent, false));
    }

    /**
     * The decoration passes the position of a row inside the group, so the letter comes from that
     * row's item. Rows sharing a header id are expected to share a letter.
     */
    @Override
    public void onBindHeaderViewHolder(HeaderHolder holder, int position) {
        holder.mHeader.setText(mItems.get(position).letter);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            mTitle = (TextView) itemView.findViewById(R.id.title);
        }
    }

    public class HeaderHolder extends RecyclerView.ViewHolder {
        TextView mHeader;

        public HeaderHolder(View itemView) {
            super(itemView);
            mHeader = (TextView) itemView.findViewById(R.id.header);
        }
    }
}
