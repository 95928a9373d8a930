/*
 * Shows one branch's list of services, fetched in a single getTop100 request with no further
 * pages. loadData either redraws from mCachedServices, or fetches a token and then the list,
 * storing the answer in the cache before populateRecyclerView builds the adapter over it. The shop
 * button is shown only while Realm holds a service marked isInBasket. That check runs when the
 * view is created and again in onReloadRecyclerAdapter after the rows are redrawn.
 */
package ru.seldaza.tab_activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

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
import ru.seldaza.fragments.BaseServiceFragment;
import ru.seldaza.models.Branch;
import ru.seldaza.models.GetServiceResponse;
import ru.seldaza.models.Service;

public class Tab_srochn extends BaseServiceFragment {

    private String TAG = "Tab_srochn";

    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @Bind(R.id.srch_pBar)
    ProgressBar mProgressBar;
    @Bind(R.id.shop)
    Button mShopBtn;
    /**
     * Null until the first successful load. checkForCachedData treats null and empty alike, so
     * both trigger a fetch.
     */
    ArrayList<Service> mCachedServices;
    /**
     * Read from Hawk under "branch_key" each time a fetch starts.
     */
    private Branch mBranch;
    /**
     * Null until the first list arrives; onReloadRecyclerAdapter checks for this.
     */
    private ServiceAdapter mAdapter;
    /**
     * Set by instance(). A tab the framework recreates through the empty constructor takes its
     * host fragment, the one that creates the tabs with itself as the callback.
     */
    private ServiceAdapter.ServiceAdapterInterface mCallback;

    /**
     * The framework recreates fragments through this constructor, so mCallback is then filled from
     * the parent fragment in onCreateView.
     */
    public Tab_srochn() {
    }


    /**
     * Use this so the adapter gets the caller's callback.
     */
    public static Tab_srochn instance(ServiceAdapter.ServiceAdapterInterface callback) {
        Tab_srochn fragment = new Tab_srochn();
        fragment.mCallback = callback;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.tab_srochn, container, false);
        // Views must be bound before loadData and checkForCheckedServices, which use them at once.
        ButterKnife.bind(this, rootView);
        if (mCallback == null) {
            // Throws ClassCastException if the parent fragment lacks the interface; mCallback
            // stays null when there is no parent.
            mCallback = (ServiceAdapter.ServiceAdapterInterface) getParentFragment();
        }
        loadData();
        checkForCheckedServices();
        return rootView;
    }

    /**
     * The isEmpty check happens before realm.close(), since RealmResults cannot be read after
     * their Realm is closed.
     */
    private void checkForCheckedServices() {
        Realm realm = Realm.getDefaultInstance();
        RealmResults<Service> isInBasketServices = realm
                .where(Service.class)
                .equalTo("isInBasket", true)
                .findAll();
        Log.d(TAG, "checkForCheckedServices: ");
        if (isInBasketServices.isEmpty()) {
            mShopBtn.setVisibility(View.GONE);
        } else {
            mShopBtn.setVisibility(View.VISIBLE);
        }
        realm.close();
    }

    private void loadData() {
        // A recreated view with a non-empty cache skips the token fetch and the request.
        if (checkForCachedData()) {
            populateRecyclerView(mCachedServices);
        } else {
            mProgressBar.setVisibility(View.VISIBLE);
            mBranch = Hawk.get("branch_key");
            TokenUtility.getTokenAsync(new TokenUtility.TokenCallback() {
                @Override
                public void onTokenReceived(String token) {
                    // One request returns the whole list; this tab has no scroll paging.
                    ApiFacade.instance().api.getTop100(mBranch.id, "cito", token).enqueue(new Callback<GetServiceResponse>() {
                        @Override
                        public void onResponse(Call<GetServiceResponse> call, Response<GetServiceResponse> response) {
                            // The answer may arrive after the fragment is gone; the view and
                            // dialog calls are skipped then.
                            if (!isDetached() && getActivity() != null) {
                                if (response.code() == ApiConstants.CODE_OK) {
                                    mProgressBar.setVisibility(View.GONE);
                                    // An empty answer leaves checkForCachedData false, so the next
                                    // loadData fetches again.
                                    mCachedServices = response.body().data;
                                    populateRecyclerView(mCachedServices);
                                } else {
                                    mProgressBar.setVisibility(View.GONE);
                                    MessageDialog.showAlert(getContext(), new MessageDialog.DialogCallback() {
                                        @Override
                                        public void onRetry() {
                                            // Retry runs the whole token-and-request path again.
                                            loadData();
                                        }
                                    }, true);
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<GetServiceResponse> call, Throwable t) {
                            if (!isDetached() && getActivity() != null) {
                                mProgressBar.setVisibility(View.GONE);
                                MessageDialog.showAlert(getContext(), new MessageDialog.DialogCallback() {
                                    @Override
                                    public void onRetry() {
                                        loadData();
                                    }
                                });
                            }
                        }
                    });
                }

                @Override
                public void onTokenFailed() {
                    if (!isDetached() && getActivity() != null) {
                        mProgressBar.setVisibility(View.GONE);
                        MessageDialog.showAlert(getContext(), new MessageDialog.DialogCallback() {
                            @Override
                            public void onRetry() {
                                loadData();
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Builds a new adapter over mCachedServices on every call.
     */
    void populateRecyclerView(ArrayList<Service> data) {
        mAdapter = new ServiceAdapter(mCachedServices, mCallback);
        // Must precede setAdapter, because RecyclerView rejects setHasStableIds once the adapter
        // has observers.
        mAdapter.setHasStableIds(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Null and empty lists both count as no cache.
     */
    private boolean checkForCachedData() {
        return mCachedServices != null && !mCachedServices.isEmpty();
    }

    /**
     * Redraws all rows so the basket marks match Realm, then updates the shop button. It also
     * works before the first load, when mAdapter is null.
     */
    @Override
    protected void onReloadRecyclerAdapter() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        checkForCheckedServices();
    }

    /**
     * Fails with ClassCastException unless the host activity is a MainActivity.
     */
    @OnClick(R.id.shop)
    void onShopClicked() {
        ((MainActivity) getActivity()).openCalculatorFragment(MainActivity.FRAGMENT_CALCULATOR);
    }

}
