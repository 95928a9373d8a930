/*
 * Lists the results of an order in a RecyclerView, grouped under sticky section headers. Two
 * parallel lists drive it: mResults gives each row's content, and mProfilePosition gives, at the
 * same index, the group id the sticky-header decoration uses to decide which rows share a header.
 * Header text comes from the profile of the result at the position the decoration asks about.
 */
package ru.seldaza.adapters;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderAdapter;

import java.util.ArrayList;

import ru.seldaza.R;
import ru.seldaza.models.OrderResult;

public class ResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyHeaderAdapter<ResultAdapter.StickyViewHolder> {
    private static final String TAG = "ResultAdapter";

    ArrayList<OrderResult> mResults = new ArrayList<>();
    ArrayList<Integer> mProfilePosition = new ArrayList<>();


    /**
     * Both lists are kept as given, not copied, and they must be the same length, since
     * getHeaderId indexes the second with every row position.
     */
    public ResultAdapter(ArrayList<OrderResult> results, ArrayList<Integer> profilePositions) {
        mResults = results;
        mProfilePosition = profilePositions;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.result_adapter_item, parent, false);
            return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder makes only this one row type, so the check passes for every row it
        // creates.
        if (holder instanceof ViewHolder) {
            ((ViewHolder) holder).bind(mResults.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return mResults.size();
    }


    /**
     * Rows whose entries hold equal values share one header: entries 0, 0, 1 put the first two
     * rows under one header and the third under another.
     */
    @Override
    public long getHeaderId(int position) {
        return mProfilePosition.get(position);
    }

    @Override
    public StickyViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.result_sticky_item, parent, false);
        return new StickyViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(StickyViewHolder viewholder, int position) {
        viewholder.mHeader.setText(mResults.get(position).profile);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.service_name)
        TextView mName;
        @Bind(R.id.service_result)
        TextView mResult;
        @Bind(R.id.service_norm)
        TextView mNorm;
        @Bind(R.id.description)
        TextView mDesc;


        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(OrderResult result) {
            mName.setText(result.name);
            mNorm.setText(result.reference_values);

            // description must be non-null. An empty one hides the view so it takes no space.
            if (result.description.isEmpty()) {
                mDesc.setVisibility(View.GONE);
            } else {
                mDesc.setText(result.description);
                mDesc.setVisibility(View.VISIBLE);
            }

            mResult.setText(result.result);
            // A sign anywhere in the text marks the value in red, so "5.2+" is red while "5.2"
            // stays black. The else branch resets the color because holders are reused.
            if (result.result.contains("-") || result.result.contains("+")) {
                mResult.setTextColor(Color.RED);
            } else {
                mResult.setTextColor(Color.BLACK);
            }

        }
    }

    public class StickyViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.header)
        TextView mHeader;

        public StickyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
