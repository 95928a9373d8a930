/*
 * Shows a branch's top-100 services in a list and shows the shop button only while some locally
 * stored service is marked as in the basket. loadData reuses mCachedServices when it holds items.
 * Otherwise it reads the branch from Hawk, gets a token asynchronously, requests the top100 list,
 * stores the result and builds a ServiceAdapter that reports item events to mCallback. Each async
 * callback returns early once the fragment is detached or has no activity, and failures offer a
 * dialog whose retry calls loadData again. onReloadRecyclerAdapter refreshes the rows and the shop
 * button.
 */
package ru.seldaza.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.orhanobut.hawk.Hawk;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.seldaza.R;
import ru.seldaza.activities.MainActivity;
import ru.seldaza.adapters.ServiceAdapter;
import ru.seldaza.api.ApiFacade;
import ru.seldaza.api.TokenUtility;
import ru.seldaza.constants.ApiConstants;
import ru.seldaza.events.MessageDialog;
import ru.seldaza.models.Branch;
import ru.seldaza.models.GetServiceResponse;
import ru.seldaza.models.Service;

public class Tab_top100 extends BaseServiceFragment {

    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @Bind(R.id.srch_pBar)
    ProgressBar mProgressBar;
    @Bind(R.id.shop)
    Button mShopBtn;
    
    Button Shop;
    private ServiceAdapter mAdapter;
    private Context mContext;
    private Branch mBranch;
    private Realm mRealm;

    TextView zakaz;
    /**
     * The fragment instance outlives its view, so once a non-empty list arrives, a later
     * onCreateView reuses it without a network call.
     */
    ArrayList<Service> mCachedServices = new ArrayList<>();

    private static final String TAG = "Tab_top100";

    /**
     * Set by instance(). A tab the framework rebuilds through the empty constructor takes its host
     * fragment, the one that creates the tabs with itself as the callback.
     */
    private ServiceAdapter.ServiceAdapterInterface mCallback;



    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    /**
     * Use this factory so the callback is set before onCreateView runs.
     */
    public static Tab_top100 instance(ServiceAdapter.ServiceAdapterInterface callback) {
        Tab_top100 fragment = new Tab_top100();
        fragment.mCallback = callback;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_tab_top100, container, false);

        ButterKnife.bind(this, view);
        // The parent fragment must implement ServiceAdapterInterface, or this cast throws.
        if (mCallback == null) {
            mCallback = (ServiceAdapter.ServiceAdapterInterface) getParentFragment();
        }

        loadData();
        // The basket check reads local storage and does not wait for the network load started
        // above.
        checkForCheckedServices();
        return view;
    }

    private void checkForCheckedServices() {
        // Opens its own Realm and closes it at the end, so the query results are read only before
        // close.
        Realm realm = Realm.getDefaultInstance();
        RealmResults<Service> isInBasketServices = realm.where(Service.class).equalTo("isInBasket", true).findAll();
        Log.d(TAG, "checkForCheckedServices: ");
        if (isInBasketServices.isEmpty()) {
            mShopBtn.setVisibility(View.GONE);
        }
        else {
            mShopBtn.setVisibility(View.VISIBLE);
        }
        realm.close();
    }


    private void loadData() {
        // A cached list skips the progress bar, the token request and the branch lookup.
        if (checkForCachedData()) {
            populateRecyclerView(mCachedServices);
            return;
        }
        mProgressBar.setVisibility(View.VISIBLE);

        // The branch is read at each network fetch, so a fetch always uses the branch currently
        // stored under this key.
        mBranch = Hawk.get("branch_key");

        TokenUtility.getTokenAsync(new TokenUtility.TokenCallback() {
            @Override
            public void onTokenReceived(String token) {
                ApiFacade.instance().api.getTop100(mBranch.id, "top100", token).enqueue(new Callback<GetServiceResponse>() {
                    @Override
                    public void onResponse(Call<GetServiceResponse> call, Response<GetServiceResponse> response) {
                        // The response can arrive after the user has left the screen; the guard
                        // keeps the code from touching views or getContext then.
                        if (isDetached() || getActivity() == null)
                            return;

                        // Any other code hides the progress bar and offers a retry, as a failure
                        // does, and leaves the list as it was.
                        if (response.code() == ApiConstants.CODE_OK) {
                            mProgressBar.setVisibility(View.GONE);
                            // populateRecyclerView builds from mCachedServices rather than from
                            // its argument, so the field must be assigned first.
                            mCachedServices = response.body().data;
                            populateRecyclerView(mCachedServices);

                        } else {
                            mProgressBar.setVisibility(View.GONE);
                            MessageDialog.showAlert(getContext(), new MessageDialog.DialogCallback() {
                                @Override
                                public void onRetry() {
                                    loadData();
                                }
                            }, true);
                        }
                    }

                    @Override
                    public void onFailure(Call<GetServiceResponse> call, Throwable t) {
                        if (isDetached() || getActivity() == null)
                            return;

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
                if (isDetached() || getActivity() == null)
                    return;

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

    /**
     * Builds a fresh adapter on each call. setHasStableIds must be called before the adapter is
     * attached to the RecyclerView, which then keeps rows matched to items across
     * notifyDataSetChanged.
     */
    void populateRecyclerView(ArrayList<Service> data) {
        mAdapter = new ServiceAdapter(mCachedServices, mCallback);
        mAdapter.setHasStableIds(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mAdapter);
    }

    private boolean checkForCachedData() {
        // A null or empty list counts as no cache. For example, an empty server result leaves the
        // list empty, so the next load fetches again.
        return mCachedServices != null && !mCachedServices.isEmpty();
    }

    @Override
    protected void onReloadRecyclerAdapter() {
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();

        checkForCheckedServices();
    }

    @OnClick(R.id.shop)
    void onShopClicked() {
        ((MainActivity) getActivity()).openCalculatorFragment(MainActivity.FRAGMENT_CALCULATOR);
    }
}
