/*
 * Shows a paged list of orders. onCreateView binds the views and calls loadData, which gets a
 * token and fetches page mDownloadedPage. On code 200, loadData hands the orders to
 * populateRecyclerView; a failure or any other code shows the empty placeholder, whose retry
 * button calls loadData again. populateRecyclerView installs the adapter and an endless-scroll
 * listener that fetches later pages with the locally stored token and adds them to the adapter and
 * mCachedOrders. Clicking an order opens AboutOrderFragment for its id, and attaching or resuming
 * sets the basket title in MainActivity's toolbar.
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

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.seldaza.R;
import ru.seldaza.activities.MainActivity;
import ru.seldaza.adapters.EndlessRecyclerOnScrollListener;
import ru.seldaza.adapters.OrderAdapter;
import ru.seldaza.api.ApiFacade;
import ru.seldaza.api.TokenUtility;
import ru.seldaza.constants.ApiConstants;
import ru.seldaza.models.GetOrderResponse;
import ru.seldaza.models.Order;

public class OrdersFragment extends Fragment
        implements OrderAdapter.OrderAdapterInterface {

    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @Bind(R.id.progress_bar)
    ProgressBar mProgressBar;

    @Bind(R.id.empty_view)
    LinearLayout mEmptyHolder;

    @Bind(R.id.empty_repeat)
    Button mRepeatBtn;

    OrderAdapter mAdapter;

    /**
     * Orders received so far: the first page replaces the list with the response list, and later
     * pages are appended to it.
     */
    ArrayList<Order> mCachedOrders = new ArrayList<>();
    /**
     * Page requested by loadData. It stays 1, so a retry always reloads the first page; later
     * pages come from the scroll listener's current_page.
     */
    private int mDownloadedPage = 1;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_orders, container, false);
        ButterKnife.bind(this, view);

        loadData();

        return view;
    }

    private void loadData() {
        // The placeholder is hidden and the progress bar shown before the asynchronous token and
        // network calls, whose callbacks run later.
        mEmptyHolder.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);

        TokenUtility.getTokenAsync(new TokenUtility.TokenCallback() {
            @Override
            public void onTokenReceived(String token) {
                ApiFacade.instance().api.getOrders(token, mDownloadedPage).enqueue(new Callback<GetOrderResponse>() {
                    @Override
                    public void onResponse(Call<GetOrderResponse> call, Response<GetOrderResponse> response) {
                        // The response can arrive after the fragment has lost its activity;
                        // returning early skips the view updates.
                        if (isDetached() || getActivity() == null) return;

                        mProgressBar.setVisibility(View.GONE);

                        // Only code 200 fills the list. Any other code shows the empty view with
                        // its retry button, as a failure does.
                        if (response.code() == ApiConstants.CODE_OK) {
                            mCachedOrders = response.body().data;
                            populateRecyclerView(response.body().data);
                        } else mEmptyHolder.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFailure(Call<GetOrderResponse> call, Throwable t) {
                        mProgressBar.setVisibility(View.GONE);
                        mEmptyHolder.setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override
            public void onTokenFailed() {
                // Without a token no request is sent; the user sees the placeholder and can retry.
                mProgressBar.setVisibility(View.GONE);
                mEmptyHolder.setVisibility(View.VISIBLE);
            }
        });
    }

    @OnClick(R.id.empty_repeat)
    void onRepeatClicked() {
        loadData();
    }

    /**
     * True only for a non-null, non-empty list; null or an empty list gives false.
     */
    private boolean checkForCachedData() {
        return mCachedOrders != null && !mCachedOrders.isEmpty() ? true : false;
    }

    /**
     * Each call builds a new adapter, layout manager and scroll listener, so a retry replaces the
     * list shown instead of adding to it.
     */
    void populateRecyclerView(ArrayList<Order> data) {

        // Initialize adapter
        mAdapter = new OrderAdapter(data, this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mAdapter);
        // setOnScrollListener replaces any earlier listener, so repeated calls do not stack
        // loaders. The current_page the listener supplies is sent as the page parameter.
        mRecyclerView.setOnScrollListener(new EndlessRecyclerOnScrollListener((LinearLayoutManager) mRecyclerView.getLayoutManager()) {
            @Override
            public void onLoadMore(int current_page) {

                // Uses the locally stored token instead of the asynchronous lookup, so the request
                // goes out at once.
                ApiFacade.instance().api.getOrders(TokenUtility.getLocalToken(), current_page).enqueue(new Callback<GetOrderResponse>() {
                    @Override
                    public void onResponse(Call<GetOrderResponse> call, Response<GetOrderResponse> response) {
                        if (isDetached() || getActivity() == null) return;

                        mProgressBar.setVisibility(View.GONE);

                        // Only code 200 appends. Other codes and failures leave the list as it is
                        // and show no placeholder, because the earlier pages are still on screen.
                        if (response.code() == ApiConstants.CODE_OK) {
                            mCachedOrders.addAll(response.body().data);
                            mAdapter.insertItems(response.body().data);
                        }
                    }

                    @Override
                    public void onFailure(Call<GetOrderResponse> call, Throwable t) {
                        if (isDetached() || getActivity() == null) return;

                        mProgressBar.setVisibility(View.GONE);
                    }
                });
            }
        });

        // The placeholder also serves as the no-orders view, so an empty first page shows it with
        // its retry button.
        if (data.isEmpty()) {
            mEmptyHolder.setVisibility(View.VISIBLE);
        } else {
            mEmptyHolder.setVisibility(View.GONE);
        }
    }

    @Override
    public void onOrderClicked(Order order) {
        // Replaces the main container with the order detail and adds the change to the back stack
        // so Back returns here. A plain commit throws if it is called after the activity has saved
        // its state.
        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_container, AboutOrderFragment.instance(order.id))
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Only a MainActivity host gets the basket title.
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).setToolbarText(getString(R.string.fragment_title_basket));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof MainActivity) {
            ((MainActivity) context).setToolbarText(getString(R.string.fragment_title_basket));
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The title is set again on resume so it is restored whenever this fragment comes back to
        // the foreground.
        if (!isDetached()) {
            ((MainActivity) getActivity()).setToolbarText(getString(R.string.fragment_title_basket));
        }
    }
}
