/*
 * Shows every service of the current branch, page by page. loadData fetches page one with an async
 * token, stores it in mCachedServices and calls populateRecyclerView. That method's endless-scroll
 * listener appends later pages into the same list and records the last page in mDownloadedPage.
 * When the view is rebuilt and the cache is non-empty, the list is redrawn from the cache without
 * a request. A Realm query for services with isInBasket set decides whether the shop button is
 * shown, and onReloadRecyclerAdapter repeats that query after redrawing the rows.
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
import ru.seldaza.adapters.EndlessRecyclerOnScrollListener;
import ru.seldaza.adapters.ServiceAdapter;
import ru.seldaza.api.ApiFacade;
import ru.seldaza.api.TokenUtility;
import ru.seldaza.constants.ApiConstants;
import ru.seldaza.events.MessageDialog;
import ru.seldaza.fragments.BaseServiceFragment;
import ru.seldaza.models.Branch;
import ru.seldaza.models.GetServiceResponse;
import ru.seldaza.models.Service;

public class Tab_alfavit extends BaseServiceFragment {
    private static final String TAG = "Alf ";
    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @Bind(R.id.srch_pBar)
    ProgressBar mProgressBar;
    @Bind(R.id.shop)
    Button mShopBtn;
    /**
     * The list the adapter shows and the scroll pages grow. It starts empty, so the first loadData
     * always fetches.
     */
    ArrayList<Service> mCachedServices = new ArrayList<>();
    /**
     * The last page loaded: page 1 for the first request, then each page that comes in on scroll,
     * so a list rebuilt from the cache goes on from the page after it.
     */
    private int mDownloadedPage = 1;
    private ServiceAdapter mAdapter;
    /**
     * Set by instance(). A tab the framework rebuilds through the empty constructor takes its host
     * fragment, the one that creates the tabs with itself as the callback.
     */
    private ServiceAdapter.ServiceAdapterInterface mCallback;

    /**
     * Read from Hawk under "branch_key" just before the first fetch. Scroll pages reuse it, and
     * they exist only after that fetch has set it.
     */
    private Branch mBranch;


    /**
     * The framework recreates fragments through this constructor, which leaves mCallback null
     * until onCreateView.
     */
    public Tab_alfavit() {
    }


    /**
     * Use this rather than the constructor so the adapter gets the caller's callback.
     */
    public static Tab_alfavit instance(ServiceAdapter.ServiceAdapterInterface callback) {
        Tab_alfavit fragment = new Tab_alfavit();
        fragment.mCallback = callback;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.tab_alfavit, container, false);
        ButterKnife.bind(this, rootView);
        // The cast fails with ClassCastException if the parent fragment does not implement the
        // interface; with no parent, mCallback stays null.
        if (mCallback == null) {
            mCallback = (ServiceAdapter.ServiceAdapterInterface) getParentFragment();
        }
        loadData();
        // Runs right away, not after the fetch, since basket state comes from Realm rather than
        // from the request.
        checkForCheckedServices();
        return rootView;
    }

    /**
     * The emptiness check reads the results before realm.close(), because RealmResults can no
     * longer be used once the Realm that produced them is closed.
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
        // A non-empty cache, as when the view is recreated, redraws from memory and skips both the
        // token fetch and the request.
        if (checkForCachedData()) {
            populateRecyclerView(mCachedServices);
        } else {
            // Shown only on the fetch path; each answer or failure hides it again.
            mProgressBar.setVisibility(View.VISIBLE);
            mBranch = Hawk.get("branch_key");
            TokenUtility.getTokenAsync(new TokenUtility.TokenCallback() {
                @Override
                public void onTokenReceived(String token) {
                    ApiFacade.instance().api.getAllServices(mBranch.id, mDownloadedPage, token).enqueue(new Callback<GetServiceResponse>() {
                        @Override
                        public void onResponse(Call<GetServiceResponse> call, Response<GetServiceResponse> response) {
                            // The answer can arrive after the user has left; without an activity,
                            // the view and dialog calls are skipped.
                            if (!isDetached() && getActivity() != null) {
                                if (response.code() == ApiConstants.CODE_OK) {
                                    mProgressBar.setVisibility(View.GONE);
                                    // If the page comes back empty, checkForCachedData stays false
                                    // and the next loadData fetches again.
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
     * Each call builds a fresh adapter and scroll listener over mCachedServices. It is called
     * after the first page arrives, when the cache is reused, and on retry after a failed scroll
     * page.
     */
    void populateRecyclerView(ArrayList<Service> data) {
        mAdapter = new ServiceAdapter(mCachedServices, mCallback);
        // RecyclerView refuses setHasStableIds once an adapter has observers, so it is set before
        // setAdapter. The adapter's ids must then stay the same for a given service.
        mAdapter.setHasStableIds(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mAdapter);
        // A new listener is set on every rebuild and goes on from the last page loaded. Pages use
        // the stored token, not the async token fetch.
        mRecyclerView.setOnScrollListener(new EndlessRecyclerOnScrollListener((LinearLayoutManager) mRecyclerView.getLayoutManager(), mDownloadedPage) {
            @Override
            public void onLoadMore(int current_page) {
                ApiFacade.instance().api.getAllServices(mBranch.id, current_page, TokenUtility.getLocalToken()).enqueue(new Callback<GetServiceResponse>() {
                    @Override
                    public void onResponse(Call<GetServiceResponse> call, Response<GetServiceResponse> response) {
                        if (!isDetached() && getActivity() != null) {
                            mProgressBar.setVisibility(View.GONE);
                            if (response.code() == ApiConstants.CODE_OK && response.body() != null) {
                                // The adapter's list is mCachedServices, so the page lands in
                                // the cache too and a rebuilt list keeps it.
                                mAdapter.insertItems(response.body().data);
                                // Recorded only on success; a rebuilt listener starts counting
                                // from this value.
                                mDownloadedPage = current_page;
                            } else {
                                // An error answer or empty body keeps the items already loaded,
                                // and retry rebuilds the list from the cache.
                                MessageDialog.showAlert(getContext(), new MessageDialog.DialogCallback() {
                                    @Override
                                    public void onRetry() {
                                        populateRecyclerView(mCachedServices);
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
                                    // Retry rebuilds the whole list from the cache, and its
                                    // listener asks for the failed page again.
                                    populateRecyclerView(mCachedServices);
                                }
                            });
                        }
                    }
                });
            }
        });

    }

    /**
     * True only for a list with at least one item; null and empty both send loadData to the
     * network.
     */
    private boolean checkForCachedData() {
        return mCachedServices != null && !mCachedServices.isEmpty();
    }

    /**
     * Redraws every row so the basket marks are current. Before the first load mAdapter is null,
     * and only the shop button is updated.
     */
    @Override
    protected void onReloadRecyclerAdapter() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        checkForCheckedServices();
    }

    /**
     * The host activity must be a MainActivity, or the cast fails.
     */
    @OnClick(R.id.shop)
    void onShopClicked() {
        ((MainActivity) getActivity()).openCalculatorFragment(MainActivity.FRAGMENT_CALCULATOR);
    }

}
