/*
 * Lists branches in a RecyclerView, showing each branch's address in a fullcity_list_item row, and
 * passes a tapped row's Branch to the callback given to the constructor.
 */
package ru.seldaza.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;

import ru.seldaza.R;
import ru.seldaza.models.Branch;

public class CityListWithoutHeaderAdapter extends RecyclerView.Adapter<CityListWithoutHeaderAdapter.ViewHolder> {
    ArrayList<Branch> mItems = new ArrayList<>();
    private mCityItemClickedInterface mCallback;


    public interface mCityItemClickedInterface {
        void onCityClicked(Branch currentBranch);
    }

    public CityListWithoutHeaderAdapter(ArrayList<Branch> items, mCityItemClickedInterface callback) {
        // The caller's list itself is kept, so later changes to it appear only after the adapter
        // is notified of them.
        mItems = items;
        mCallback = callback;
    }

    @Override
    public CityListWithoutHeaderAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fullcity_list_item, viewGroup, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(CityListWithoutHeaderAdapter.ViewHolder itemViewHolder, final int position) {
        itemViewHolder.mTitle.setText(mItems.get(position).address);

        // A new listener is set on every bind and captures that bind's position. If items move
        // without a rebind, a tap reports whatever Branch is then at the old position.
        itemViewHolder.mTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.onCityClicked(mItems.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.title)
        TextView mTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }


    }
}
