/*
 * Shows a list of orders in a RecyclerView, one row per Order with its number, a status label and
 * the patient's full name. The adapter keeps its own list, which the constructor fills and
 * insertItems extends at the end, and each ViewHolder reads from it by position when bound.
 * Tapping a row's main holder hands that Order to the OrderAdapterInterface given at construction.
 */
package ru.seldaza.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;

import ru.seldaza.R;
import ru.seldaza.models.Order;
import ru.seldaza.models.StatusTitle;

public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.ViewHolder> {

    private ArrayList<Order> mOrders = new ArrayList<>();
    private OrderAdapterInterface mCallback;


    /**
     * Copies the given orders into the adapter's own list, so adding to or removing from the
     * caller's list later does not change the rows shown.
     */
    public OrderAdapter(ArrayList<Order> mOrders, OrderAdapterInterface mCallback) {
        this.mOrders.addAll(mOrders);
        this.mCallback = mCallback;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.order_adapter_item, viewGroup, false);
        return new ViewHolder(view, viewGroup.getContext());
    }

    @Override
    public void onBindViewHolder(ViewHolder itemViewHolder, int position) {
        itemViewHolder.bind(mOrders.get(position));
    }

    @Override
    public int getItemCount() {
        return mOrders.size();
    }

    /**
     * Appends after the current last row and reports just that range: with 10 rows and 3 new
     * items, positions 10 to 12 are announced as inserted.
     */
    public void insertItems(ArrayList<Order> items) {
        int previousPosition = mOrders.size();
        mOrders.addAll(items);
        this.notifyItemRangeInserted(previousPosition, items.size());
    }


    /**
     * Not static, so each holder can reach the adapter's callback.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.text_order)
        TextView mOrder;
        @Bind(R.id.order_number)
        TextView mOrderNumber;
        @Bind(R.id.order_type)
        TextView mOrderType;
        @Bind(R.id.patient_name_full)
        TextView mPatientFullName;
        @Bind(R.id.main_holder)
        LinearLayout mMainHolder;

        private Context mContext;


        public ViewHolder(View itemView, Context context) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            mContext = context;
        }

        public void bind(final Order order) {
            // A number of 42 shows as "#42", and a missing number leaves the text blank so a
            // reused holder shows no stale number.
            if (order.order_number != null)
                mOrderNumber.setText("#" + order.order_number);
            else mOrderNumber.setText("");
            String type = getTypeFromStatus(order.status, order.status_title);
            mOrderType.setText(type);
            // Draft orders get the primary color, and every other label, including the fallback
            // for an unknown status, gets the green one.
            if (type.equalsIgnoreCase(order.status_title.draft)) {
                mOrderType.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
            } else {
                mOrderType.setTextColor(mContext.getResources().getColor(R.color.GemoGreen));
            }
            mPatientFullName.setText(order.patient.getFullName());
            mMainHolder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mCallback.onOrderClicked(order);
                }
            });
        }

        /**
         * Maps the status code to the matching display text from title. status must be non-null,
         * since a switch on a null String throws, and any unmatched code yields the fixed fallback
         * label.
         */
        private String getTypeFromStatus(String status, StatusTitle title){
            switch (status){
                case "draft":
                    return title.draft;

                case "confirmed":
                    return title.comfirmed;

                case "complited":
                    return title.complited;

                case "inprogress":
                    return title.inprogress;

                case "deleted":
                    return title.deleted;

                default:
                    return "Неизвестен";
            }
        }
    }

    public interface OrderAdapterInterface {
        public abstract void onOrderClicked(Order order);
    }
}
