/*
 * Shows the user's completed orders in a list, fetched from the server each time the view is
 * created or the user taps repeat. loadData gets a token asynchronously, then requests the orders;
 * a response builds an OrderAdapter that reports item clicks back to this fragment. An empty
 * result or a non-OK code shows the empty view with its repeat button, while a network or token
 * failure shows a retry dialog that calls loadData again. Tapping an order opens
 * AboutResultFragment for it on the back stack, and attaching or resuming sets the toolbar title.
 */
package ru.seldaza.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.seldaza.R;
import ru.seldaza.activities.MainActivity;
import ru.seldaza.adapters.OrderAdapter;
import ru.seldaza.api.ApiFacade;
import ru.seldaza.api.TokenUtility;
import ru.seldaza.constants.ApiConstants;
import ru.seldaza.events.MessageDialog;
import ru.seldaza.models.GetOrderResponse;
import ru.seldaza.models.Order;

public class ResultFragment extends Fragment implements OrderAdapter.OrderAdapterInterface {

    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @Bind(R.id.progress_bar)
    ProgressBar mProgressBar;

    @Bind(R.id.empty_view)
    LinearLayout mEmptyHolder;

    @Bind(R.id.empty_repeat)
    Button mRepeatBtn;

    /**
     * Replaced by a new adapter on every successful load; null until the first one.
     */
    OrderAdapter mAdapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_result, container, false);
        // Binding must come before loadData, which touches mEmptyHolder and mProgressBar at once.
        ButterKnife.bind(this, rootView);
        loadData();
        return rootView;
    }

    @OnClick(R.id.empty_repeat)
    void onRepeatClicked() {
        loadData();
    }


    /**
     * Resets the screen to its loading state by hiding the empty view, so that view only reappears
     * if this attempt ends empty or with an error code.
     */
    private void loadData() {
        mEmptyHolder.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);

        TokenUtility.getTokenAsync(new TokenUtility.TokenCallback() {
            @Override
            public void onTokenReceived(String token) {

                ApiFacade.instance().api.getComplitedOrders(token, "complited").enqueue(new Callback<GetOrderResponse>() {
                    @Override
                    public void onResponse(Call<GetOrderResponse> call, Response<GetOrderResponse> response) {
                        mProgressBar.setVisibility(View.GONE);
                        // Only the OK code rebuilds the list; any other code just shows the empty
                        // view and leaves an earlier adapter in place.
                        if (response.code() == ApiConstants.CODE_OK) {
                            mAdapter = new OrderAdapter(response.body().data, ResultFragment.this);
                            mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                            mRecyclerView.setAdapter(mAdapter);

                            // The adapter is set even for an empty list, so old rows are cleared
                            // before the empty view with its repeat button appears.
                            if (response.body().data.isEmpty())
                                mEmptyHolder.setVisibility(View.VISIBLE);
                            else
                                mEmptyHolder.setVisibility(View.GONE);

                        } else mEmptyHolder.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFailure(Call<GetOrderResponse> call, Throwable t) {
                        // Unlike a bad response code, a failure leaves the empty view hidden and
                        // offers the retry through a dialog instead.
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

            @Override
            public void onTokenFailed() {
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


    @Override
    public void onOrderClicked(Order order) {

        // replace tears down this fragment's view, and addToBackStack lets back return to it; on
        // return onCreateView runs again, which reloads the orders.
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, AboutResultFragment.instance(order))
                .addToBackStack(null).commit();
    }

    /**
     * Both onAttach overloads set the same title, so it is set whichever one the framework calls.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof MainActivity)
            ((MainActivity) activity).setToolbarText(getString(R.string.fragment_title_basket));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof MainActivity)
            ((MainActivity) context).setToolbarText(getString(R.string.fragment_title_basket));

    }

    /**
     * Resets the title each time the fragment comes back to the foreground, such as when the back
     * stack pops back to it.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isDetached())
            return;
        ((MainActivity) getActivity()).setToolbarText(getString(R.string.fragment_title_basket));
    }
}
