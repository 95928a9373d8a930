/*
 * Shows one Service's title, duration, price and description on a detail screen. A caller builds
 * the fragment through instance, which stores the Service as a Parcelable in the arguments bundle.
 * onCreate reads it back into mService, and onCreateView inflates the layout, binds the views and
 * fills them from mService. The duration uses the correct Russian plural of the word for day, and
 * a null or empty description falls back to a string resource.
 */
package ru.seldaza.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import ru.seldaza.R;
import ru.seldaza.models.Service;

public class DetailServiceFragment extends Fragment {

    public static final String SERVICE_ARG = "service_arg";

    @Bind(R.id.title)
    TextView mTitle;

    @Bind(R.id.duration)
    TextView mDuration;

    @Bind(R.id.price)
    TextView mPrice;

    @Bind(R.id.about)
    TextView mAbout;

    @Bind(R.id.order)
    Button mOrderBtn;

    private Service mService;


    public static DetailServiceFragment instance(Service service) {
        DetailServiceFragment fragment = new DetailServiceFragment();

        Bundle mBundle = new Bundle();
        mBundle.putParcelable(SERVICE_ARG, service);
        fragment.setArguments(mBundle);

        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The Service is read back from the arguments, not kept only in a field, because arguments
        // survive when the system recreates the fragment.
        if (getArguments() != null) {
            mService = getArguments().getParcelable(SERVICE_ARG);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_detail, container, false);
        // Binding has to come before setUpViews, because setUpViews writes into the bound
        // TextViews.
        ButterKnife.bind(this, view);

        setUpViews();

        return view;
    }

    private void setUpViews() {
        mTitle.setText(mService.getTitle());
        mDuration.setText(getDayString(mService.getDuration()));
        // The price is joined to a fixed ruble suffix exactly as getPrice returns it, with no
        // number formatting.
        mPrice.setText(mService.getPrice() + " руб.");
        mAbout.setText(getAbout(mService));
    }

    private String getAbout(Service service) {
        if (service.getDescription() == null) {
            return getString(R.string.no_description);
        }

        if (service.getDescription().isEmpty()) {
            return getString(R.string.no_description);
        }

        return service.getDescription();
    }

    private String getDayString(int day) {
        String mDurationString = getActivity().getString(R.string.duration_text);

        // Worked cases for the index chosen below: 21 gives 0 (день), 3 and 22 give 1 (дня), and
        // 0, 11, 12, 14 and 25 give 2 (дней). The day % 100 tests push the teens 11 to 14 into the
        // last case.
        String dayWord;

        // Russian plural form: 0 - singular, 1 - few, 2 - many
        switch ((day % 10 == 1 && day % 100 != 11 ? 0 : day % 10 >= 2 && day % 10 <= 4 && (day % 100 < 10 || day % 100 >= 20) ? 1 : 2)) {
            case 0:
                dayWord = " день";
                break;
            case 1:
                dayWord = " дня";
                break;
            default:
                dayWord = " дней";
                break;
        }
        // dayWord already starts with a space, so 3 gives the duration prefix, then " 3", then "
        // дня".
        return mDurationString + " " + day + dayWord;
    }
}
