/*
 * Shows a RecyclerView list of services under sticky section headers. The constructor appends each
 * distinct required service after the main services, so one list backs both sections. Every row is
 * a MainServiceHolder showing a title, a pluralized day count and a price in rubles. getHeaderId
 * splits positions at the count of original main services, and onBindHeaderViewHolder supplies
 * each section's title.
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
import java.util.List;

import ru.seldaza.R;
import ru.seldaza.models.Service;

public class CalculatorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements StickyHeaderAdapter<CalculatorAdapter.StickyViewHolder> {

    private static final String TAG = "CalculatorAdapter";
    private static final int TYPE_MAIN_SERVICE = 1;
    private static final int TYPE_REQUIRED_SERVICE = 2;

    private ArrayList<Service> mMainServices = new ArrayList<>();
    private ArrayList<Service> mRequiredServices = new ArrayList<>();

    public CalculatorAdapter(List<Service> mainServiceslist) {
        // The List is cast to ArrayList, so passing any other List type throws ClassCastException.
        dividerServices((ArrayList<Service>) mainServiceslist);
    }

    private void dividerServices(ArrayList<Service> main_servise_list) {
        // mMainServices becomes the caller's own list, so the required services appended below
        // also appear in the list the caller holds.
        mMainServices = main_servise_list;

        for (Service service : main_servise_list) {
            for (Service required_service : service.getRequired_service()) {

                // A required service is collected only if no already collected one has the same
                // id; main services are not checked. Example: A requires X and Y, and B requires
                // Y, so the list becomes A, B, X, Y.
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

        // Appending last keeps the original main services at the front, which getHeaderId relies
        // on when it subtracts the required count from the size.
        mMainServices.addAll(mRequiredServices);

        Log.d(TAG, "dividerServices: ");
    }

    @Override
    public MainServiceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored: every row, required services included, uses the calculator_item
        // layout.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.calculator_item, parent, false);
        return new MainServiceHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof MainServiceHolder) {
            ((MainServiceHolder) viewHolder).bind(mMainServices.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return mMainServices.size();
    }

    @Override
    public long getHeaderId(int position) {
        // Original main services get id 1 and appended required services get id 2. With 2 main and
        // 2 required, positions 0 and 1 give 1, and positions 2 and 3 give 2.
        return (position >= 0 && position < (mMainServices.size() - mRequiredServices.size())) ? TYPE_MAIN_SERVICE : TYPE_REQUIRED_SERVICE;
    }

    @Override
    public StickyViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.calculator_sicky_header, parent, false);
        return new StickyViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(StickyViewHolder viewholder, int position) {
        // Position 0 and out-of-range positions get the services-list title; any other position in
        // range gets the title for services needed to run the analyses.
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

    // Picks the Russian plural form of "day" for the given number
    private String getDayString(int duration) {
        int n = duration;
        String str = "";

        int day_case;
        // Last digit 1, except 11, takes "день"; last digit 2 to 4, except 12 to 14, takes "дня";
        // the rest take "дней". So 1 and 21 give день, 3 and 22 give дня, and 5, 11 and 13 give
        // дней; negative numbers give дней because Java's % keeps the sign.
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
