/*
 * Shows one order's header, with its number, date and patient name, and the list of its results.
 * The order arrives as a Parcelable argument through instance and is read back in onCreate.
 * onCreateView binds the views, fills the header from the order, then gets a token and requests
 * the results for the order id. A successful, non-empty response fills the RecyclerView through an
 * adapter that gets, for each row, the index from generateProfilesPosition, and a sticky header
 * decoration reads its headers from that same adapter.
 */
package ru.seldaza.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderDecoration;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.seldaza.R;
import ru.seldaza.adapters.ResultAdapter;
import ru.seldaza.api.ApiFacade;
import ru.seldaza.api.TokenUtility;
import ru.seldaza.constants.ApiConstants;
import ru.seldaza.events.MessageDialog;
import ru.seldaza.models.Order;
import ru.seldaza.models.OrderResult;
import ru.seldaza.models.ResultResponse;

public class AboutResultFragment extends Fragment {

    /**
     * Bundle key under which instance stores the order and onCreate reads it back.
     */
    private static final String ARG_ORDER = "param1";


    private ResultAdapter mResultAdapter;

    @Bind(R.id.orderNumber)
    TextView mOrderNumber;
    @Bind(R.id.date)
    TextView mDate;
    @Bind(R.id.patientFullName)
    TextView mPatientFullName;
    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @Bind(R.id.progress_bar)
    ProgressBar mProgressBar;

    private Order mOrder;
    private final static String TAG = "AboutResultFragment";

    public AboutResultFragment() {
    }

    /**
     * Use this instead of the constructor: the order goes into the arguments bundle, which the
     * framework keeps when it recreates the fragment, while a field set here would be lost.
     */
    public static AboutResultFragment instance(Order order) {
        AboutResultFragment fragment = new AboutResultFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_ORDER, order);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments mOrder stays null and setUiDate then throws on its first line, so the
        // fragment must be made through instance.
        if (getArguments() != null) {
            mOrder = getArguments().getParcelable(ARG_ORDER);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_about_result, container, false);
        ButterKnife.bind(this, view);
        setUiDate();
        loadData();
        return view;
    }


    private void setUiDate() {
        mOrderNumber.setText("Заказ №" + mOrder.order_number);
        // Both formatters use the default locale and time zone, so only the layout changes and the
        // day does not shift. Any ParseException shows the fallback text instead; a missing date
        // is read as the text "null", which fails to parse like any other bad date.
        SimpleDateFormat sdfFrom = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat sdfTo = new SimpleDateFormat("dd.MM.yyyy");
        try {
            // parse reads from the start of the text and ignores anything after the seconds field;
            // only day, month and year reach the screen, and the time part is dropped.
            Date date = sdfFrom.parse(String.valueOf(mOrder.created_at));
            String result = sdfTo.format(date);
            mDate.setText("от " + result);
        } catch (ParseException ex) {
            mDate.setText("Дата не указана");
        }

        // getFullName is called on patient with no null check, so an order without a patient
        // throws here.
        mPatientFullName.setText(mOrder.patient.getFullName());
    }

    private void loadData() {
        mProgressBar.setVisibility(View.VISIBLE);
        TokenUtility.getTokenAsync(new TokenUtility.TokenCallback() {
            @Override
            public void onTokenReceived(String token) {
                ApiFacade.instance().api.getResult(token, mOrder.id).enqueue(new Callback<ResultResponse>() {
                    @Override
                    public void onResponse(Call<ResultResponse> call, Response<ResultResponse> response) {
                        Log.d(TAG, "onResponse: ");
                        // The reply can arrive after the user has left this screen; returning here
                        // keeps the view and activity calls below off a fragment that no longer
                        // has them.
                        if (getActivity() == null || isDetached()) {
                            return;
                        }
                        mProgressBar.setVisibility(View.GONE);
                        // Only a code equal to CODE_OK shows results; any other code just hides
                        // the spinner and leaves the list empty with no message.
                        if (response.code() == ApiConstants.CODE_OK) {
                            // An empty result list returns before any adapter or layout manager is
                            // set, so the list stays blank.
                            if (response.body().results.isEmpty())
                                return;
                            ArrayList<OrderResult> results = response.body().results;
                            ArrayList<Integer> mProfilesPosition = generateProfilesPosition(response.body().results);
                            mResultAdapter = new ResultAdapter(results, mProfilesPosition);
                            mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                            mRecyclerView.addItemDecoration(new StickyHeaderDecoration(mResultAdapter));
                            mRecyclerView.setAdapter(mResultAdapter);
                        }
                        Log.d(TAG, "onResponse: ");
                    }

                    @Override
                    public void onFailure(Call<ResultResponse> call, Throwable t) {
                        if (getActivity() == null || isDetached()) {
                            return;
                        }
                        mProgressBar.setVisibility(View.GONE);
                        Log.d(TAG, "onFailure: ");
                    }
                });
            }

            @Override
            public void onTokenFailed() {
                // Retry calls loadData again, which shows the spinner and asks for a new token.
                mProgressBar.setVisibility(View.GONE);
                MessageDialog.showAlert(getContext(), new MessageDialog.DialogCallback() {
                    @Override
                    public void onRetry() {
                        loadData();
                    }
                });
            }
        });
    }

    // For each result, the index of the latest result whose profile had not been seen before
    private ArrayList<Integer> generateProfilesPosition(ArrayList<OrderResult> results) {

        // mProfiles holds the profiles met so far, compared ignoring case; profileStart carries
        // the index of the latest new profile on to every following row.
        ArrayList<String> mProfiles = new ArrayList<>();
        ArrayList<Integer> positions = new ArrayList<>();
        int profileStart = 0;

        for (int i = 0; i < results.size(); i++) {

            boolean isInProfile = false;
            for (String mProfile : mProfiles) {
                // Example: profiles A, A, B, a, C give positions 0, 0, 2, 2, 4, because "a"
                // matches "A" but takes the index of B, the latest new profile, not the index
                // where A began. A null profile throws here.
                if (results.get(i).profile.equalsIgnoreCase(mProfile)) {
                    isInProfile = true;
                }
            }

            if (!isInProfile) {
                mProfiles.add(results.get(i).profile);
                profileStart = i;
            }

            positions.add(profileStart);
        }

        return positions;
    }

}
