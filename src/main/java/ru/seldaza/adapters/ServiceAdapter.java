/*
 * Lists services in a RecyclerView, with a checkbox per row showing whether the service is marked
 * as in the basket. The adapter opens the default Realm when built and, while binding each row,
 * looks up the stored Service with the same id to set the checkbox. That Realm is closed when the
 * adapter leaves its RecyclerView. Taps on the text views and on the checkbox go to the
 * ServiceAdapterInterface callback, which is left to record any change.
 */
package ru.seldaza.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import io.realm.Realm;

import java.util.ArrayList;

import ru.seldaza.R;
import ru.seldaza.models.Service;

public class ServiceAdapter extends RecyclerView.Adapter<ServiceAdapter.ViewHolder> {
    private static final String TAG = "ServiceAdapter";
    ArrayList<Service> mServices = new ArrayList<>();
    ServiceAdapterInterface mCallback;
    Realm mRealm;

    /**
     * Keeps the caller's list itself, not a copy, so clearItems and insertItems also change that
     * list.
     */
    public ServiceAdapter(ArrayList<Service> mServices, ServiceAdapterInterface callback) {
        this.mServices = mServices;
        mCallback = callback;
        mRealm = Realm.getDefaultInstance();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.tab_alf_items_with_checkbox, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Counts the rows before clearing so the removal notice covers all of them. A null list makes
     * this a no-op.
     */
    public void clearItems() {
        if (mServices != null) {
            int removedCount = mServices.size();
            mServices.clear();
            notifyItemRangeRemoved(0, removedCount);
        }
    }

    /**
     * Returns the live list the adapter shows, not a copy.
     */
    public ArrayList<Service> getServices() {
        return mServices;
    }

    @Override
    public void onBindViewHolder(ViewHolder itemRealmViewHolder, int position) {
        itemRealmViewHolder.bind(mServices.get(position));
    }


    public void insertItems(ArrayList<Service> items) {
        int previousPosition = mServices.size();
        mServices.addAll(items);
        this.notifyItemRangeInserted(previousPosition, items.size());
    }

    /**
     * The id is the Service's hashCode, so what counts as the same row depends on how Service
     * defines it.
     */
    @Override
    public long getItemId(int position) {
        return mServices.get(position).hashCode();
    }

    @Override
    public int getItemCount() {
        return mServices.size();
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // The list has taken another adapter, so this one binds no more rows.
        mRealm.close();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.checkBox)
        CheckBox mCheckBox;
        @Bind(R.id.title)
        TextView mTitle;
        @Bind(R.id.duration)
        TextView mDuration;
        @Bind(R.id.cost)
        TextView mCost;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(final Service service) {

            mTitle.setText(service.title);
            mDuration.setText(getDayString(service.duration));
            mCost.setText(service.price + " руб.");
            // Only a stored record with isInBasket true checks the box. A missing record or a
            // false flag unchecks it, and that explicit unchecking matters because holders are
            // reused.
            Service mServiceFromRealm = mRealm.where(Service.class)
                    .equalTo("id", service.id).findFirst();
            if (mServiceFromRealm != null) {
                if (mServiceFromRealm.isInBasket) {
                    mCheckBox.setChecked(true);
                } else mCheckBox.setChecked(false);
            } else mCheckBox.setChecked(false);

            View.OnClickListener mLayoutClicked = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        mCallback.onServiceInfoClicked(service);
                }
            };

            mTitle.setOnClickListener(mLayoutClicked);
            mDuration.setOnClickListener(mLayoutClicked);
            mCost.setOnClickListener(mLayoutClicked);
            mCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A CheckBox flips its state before the click listener runs, so isChecked here
                    // is the new state.
                    mCallback.onServiceCheckBoxClicked(service, mCheckBox.isChecked());
                }
            });
        }

        // Picks the Russian plural form of "day" for the given count.
        private String getDayString(int n) {
            int lastDigit = n % 10;
            String str;
            // The ending follows the last two digits: 1, 21 and 101 take the first form but 11
            // does not; 2 to 4 and 22 to 24 take the second but 12 to 14 do not; everything else,
            // such as 5, 11, 13 or 20, takes the third.
            if (lastDigit == 1 && n % 100 != 11) {
                str = n + " день";
            } else {
                if (lastDigit >= 2 && lastDigit <= 4 && (n % 100 < 10 || n % 100 >= 20)) {
                    str = n + " дня";
                } else {
                    str = n + " дней";
                }

            }
            return str;
        }


    }

    public interface ServiceAdapterInterface {
        public abstract void onServiceCheckBoxClicked(Service service, boolean checked);

        public abstract void onServiceInfoClicked(Service service);
    }
}
