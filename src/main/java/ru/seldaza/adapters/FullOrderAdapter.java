/*
 * Shows a finished order in a RecyclerView: the response's services, then each distinct service
 * they require, then one summary row with the service count and the prices before and after
 * discount. The constructor merges the services into one list and stores the totals in fields that
 * BottomViewHolder.bind reads later. getItemViewType puts the summary row at the single position
 * past the list. getHeaderId groups rows into two sticky sections, and onBindHeaderViewHolder
 * supplies their titles.
 */
package ru.seldaza.adapters;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderAdapter;

import java.util.ArrayList;

import ru.seldaza.R;
import ru.seldaza.models.GetFullOrderResponse;
import ru.seldaza.models.Service;

public class FullOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements StickyHeaderAdapter<FullOrderAdapter.StickyViewHolder> {

    private static final String TAG = "CalculatorAdapter";
    private static final int TYPE_MAIN_SERVICE = 1;
    private static final int TYPE_BOTTOM_VIEW = 2;

    private ArrayList<Service> mMainServices = new ArrayList<>();
    private ArrayList<Service> mRequiredServices = new ArrayList<>();

    private int mTotalServiceCount = 0 ;

    private float mTotalPrice;

    private float mPriceWithSale;

    private float mBonusesLeft;

    public FullOrderAdapter(GetFullOrderResponse fullOrderResponse) {
        dividerServices(fullOrderResponse.services);

        mTotalPrice = fullOrderResponse.price;
        mPriceWithSale = fullOrderResponse.price_disc;

        // The bonus-card amount is the discount itself: a price of 1000 and a discounted price of
        // 850 give 150.
        mBonusesLeft = mTotalPrice - mPriceWithSale;

        // This runs after dividerServices has appended the required services to this same list, so
        // the count includes them. Two main services needing one distinct extra service give 3.
        mTotalServiceCount = fullOrderResponse.services.size();
    }

    private void dividerServices(ArrayList<Service> main_servise_list) {
        // The response's list is used directly, so appending below also extends
        // fullOrderResponse.services.
        mMainServices = main_servise_list;

        for (Service service : main_servise_list) {
            for (Service required_service : service.getRequired_service()) {

                // A required service is added only when no collected one shares its id, so a
                // service required by several main services is listed once. Ids of main services
                // are not checked.
                boolean isEqual = false;
                for (Service collectedService : mRequiredServices) {
                    if (collectedService.getId() == required_service.getId()) {
                        isEqual = true;
                    }
                }

                if (!isEqual) {
                    mRequiredServices.add(required_service);
                }
            }
        }

        mMainServices.addAll(mRequiredServices);

        Log.d(TAG, "dividerServices: ");
    }

    @Override
    public int getItemViewType(int position) {
        // Every index inside the merged list is a service row. The one extra index from
        // getItemCount, equal to the list size, is the summary row.
        return (position >= 0 && position < mMainServices.size()) ? TYPE_MAIN_SERVICE : TYPE_BOTTOM_VIEW;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        // The layout follows the type from getItemViewType: calculator_item for services and
        // order_adapter_bottom_view for the summary row.
        if (viewType == TYPE_MAIN_SERVICE) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.calculator_item, parent, false);
            holder = new MainServiceHolder(view);

        } else {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_adapter_bottom_view, parent, false);
            holder = new BottomViewHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof MainServiceHolder) {
            ((MainServiceHolder) viewHolder).bind(mMainServices.get(position));
        } else if (viewHolder instanceof BottomViewHolder) {
            ((BottomViewHolder) viewHolder).bind();
        }
    }

    @Override
    public int getItemCount() {
        // One more than the merged list, for the summary row.
        return mMainServices.size() + 1;
    }

    @Override
    public long getHeaderId(int position) {
        // Original main services get id 1, while required services and the summary row share id 2
        // and so sit under one header. With 2 main and 1 required, positions 0 and 1 give 1, and
        // positions 2 and 3 give 2.
        return (position >= 0 && position < (mMainServices.size() - mRequiredServices.size())) ? TYPE_MAIN_SERVICE : TYPE_BOTTOM_VIEW;
    }

    @Override
    public StickyViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.calculator_sicky_header, parent, false);
        return new StickyViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(StickyViewHolder viewholder, int position) {
        // Position 0 gets the services-list title, and later positions inside the service list get
        // the title for services needed for the analyses. The summary position, equal to the size,
        // falls back to the services-list title.
        if (position > 0 && position < mMainServices.size()) {
            viewholder.mHeader.setText("УСЛУГИ ДЛЯ ВЫПОЛНЕНИЯ АНАЛИЗОВ");
        } else {
            viewholder.mHeader.setText("СПИСОК УСЛУГ");
        }
    }

    public class MainServiceHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.title)
        TextView mTitle;

        @Bind(R.id.duration)
        TextView mDuration;

        @Bind(R.id.cost)
        TextView mCost;

        public MainServiceHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }

        public void bind(Service service) {
            mTitle.setText(service.getTitle());

            mDuration.setText(getDayString(service.getDuration()));

            mCost.setText(service.getPrice() + " руб.");
        }

    }

    /**
     * Its bind takes no argument: everything it shows was captured from the response in the
     * adapter's constructor.
     */
    public class BottomViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.mResearchCount)
        TextView mResearchCount;

        @Bind(R.id.mSumWithoutSale)
        TextView mSumWithoutSale;
        @Bind(R.id.mSumWithSale)
        TextView mSumWithSale;
        @Bind(R.id.mSumFromBonusCard)
        TextView mSumFromBonusCard;

        public BottomViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }

        public void bind() {
            mResearchCount.setText(String.valueOf(mTotalServiceCount));

            // Totals are printed with String.valueOf(float), so a total of 150 shows as "150.0
            // руб.".
            mSumWithoutSale.setText(String.valueOf(mTotalPrice) + " руб.");
            mSumWithSale.setText(String.valueOf(mPriceWithSale) + " руб.");
            mSumFromBonusCard.setText(String.valueOf(mBonusesLeft) + " руб.");

        }
    }

    // Picks the Russian plural form of "day" for the given number
    private String getDayString(int duration) {
        int n = duration;
        String str = "";

        int day_case;
        // Uses the same plural choice as the calculator: 1 and 21 give день; 2 to 4 and 22 to 24
        // give дня; 0, 5 to 20 and 25 give дней.
        if (n % 10 == 1 && n % 100 != 11) {
            day_case = 0;
        } else if (n % 10 >= 2 && n % 10 <= 4 && (n % 100 < 10 || n % 100 >= 20)) {
            day_case = 1;
        } else {
            day_case = 2;
        }

        switch (day_case) {
            case 0:
                str = duration + " день";
                break;
            case 1:
                str = duration + " дня";
                break;
            case 2:
                str = duration + " дней";
                break;
            default:
                str = duration + " дн.";
                break;
        }

        return str;
    }

    public class StickyViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.sticky_title)
        TextView mHeader;

        public StickyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
