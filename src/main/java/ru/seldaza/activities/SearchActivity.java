/*
 * Lets the user search services for the branch stored under "branch_key" and mark them for the
 * basket. Pressing Enter in the search field hides the keyboard, clears the list and calls
 * loadData, which fetches the first page with a token from TokenUtility and hands the result to
 * populateRecyclerView. That method builds a new ServiceAdapter, toggles the empty view and
 * installs a scroll listener that appends further pages. Checkbox taps write the basket flag to
 * Realm, and setShopButtonVisibility shows the shop button while any listed service is in the
 * basket there.
 */
package ru.seldaza.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.orhanobut.hawk.Hawk;

import io.realm.Realm;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.seldaza.R;
import ru.seldaza.adapters.EndlessRecyclerOnScrollListener;
import ru.seldaza.adapters.ServiceAdapter;
import ru.seldaza.api.ApiFacade;
import ru.seldaza.api.TokenUtility;
import ru.seldaza.constants.ApiConstants;
import ru.seldaza.events.MessageDialog;
import ru.seldaza.models.Branch;
import ru.seldaza.models.GetServiceResponse;
import ru.seldaza.models.Service;

public class SearchActivity extends Activity {
    private ServiceAdapter mAdapter;
    /**
     * Holds the first page returned by the search request; loadData treats a non-empty list as
     * reusable and skips the network.
     */
    ArrayList<Service> mCachedServices = new ArrayList<Service>();
    private Context mContext;

    private int mBranchId;
    /**
     * Page sent with the first request; it stays 1, and later pages come from the scroll
     * listener's current_page.
     */
    private int mDownloadedPage = 1;
    private Branch mBranch;

    // VIEWS
    @Bind(R.id.recycler_view) RecyclerView mRecyclerView;
    @Bind(R.id.Search_pBar) ProgressBar mProgressBar;
    @Bind(R.id.SearchSetWord) EditText SearchText;
    @Bind(R.id.shop) Button mShopBtn;
    @Bind(R.id.empty_view) TextView mEmptyView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_activity);
        ButterKnife.bind(this);

        mContext = this;
        // This screen expects a Branch to have been saved under "branch_key"; its id scopes every
        // search request.
        final Branch mBranch = Hawk.get("branch_key");
        mBranchId = mBranch.id;
        SearchText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent keyEvent) {
                boolean result = false;
                // Only ACTION_DOWN is handled, so the Enter key's ACTION_UP does not start a
                // second search; returning true for the Enter press stops the field from handling
                // that key itself.
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_ENTER:
                            try {
                                // getCurrentFocus may return null when nothing holds focus; the
                                // catch keeps that from aborting the search, which runs below
                                // either way.
                                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(SearchActivity.this.getCurrentFocus().getWindowToken(), 0);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                                // An empty query only shows a toast; text made only of spaces is
                                // not empty and is searched.
                                if (SearchText.getText().toString().equals("")) {
                                    Toast.makeText(SearchActivity.this, "Введите текст поиска", Toast.LENGTH_SHORT).show();
                                } else {
                                    // Empties the current adapter, if any, before loading.
                                    clearItems();
                                    loadData();
                                }
                            result = true;
                            break;
                    }
                }
                return result;
            }
        });
    }
    /**
     * Does nothing before the first result, when no adapter exists yet.
     */
    private void clearItems(){
        if(mAdapter != null) {
            mAdapter.clearItems();
        }
    }
    @OnClick(R.id.search_back_arrow)
    void onBackArrowClicked() {
        finish();
    }
    private void loadData(){
        if(checkForCachedData()){
            // Cached services contain all the information we need for rendering,
            // so there is no need to send a request to the network.
            populateRecyclerView(mCachedServices);
        } else {
            // Need to download services
            mProgressBar.setVisibility(View.VISIBLE);
            // The progress bar shown above is hidden on every outcome below: OK response, other
            // status code, network failure or token failure.
            TokenUtility.getTokenAsync(new TokenUtility.TokenCallback() {
                @Override
                public void onTokenReceived(String token) {
                    ApiFacade
                            .instance()
                            .api
                            .searchService(token,SearchText.getText().toString(),mDownloadedPage,mBranchId)
                            .enqueue(new Callback<GetServiceResponse>() {
                                @Override
                                public void onResponse(Call<GetServiceResponse> call, Response<GetServiceResponse> response) {
                                    // Only CODE_OK reads the body; any other status shows an alert
                                    // whose retry, through dialogCallback, calls loadData again.
                                    if (response.code() == ApiConstants.CODE_OK) {
                                        mProgressBar.setVisibility(View.GONE);
                                        // The field is replaced by the response list, so the
                                        // adapter built next, and checkForCachedData on later
                                        // searches, see this page.
                                        mCachedServices = response.body().data;
                                        populateRecyclerView(mCachedServices);
                                        // Runs after populateRecyclerView because it walks the new
                                        // adapter's services.
                                        setShopButtonVisibility();
                                    } else {
                                        mProgressBar.setVisibility(View.GONE);
                                        MessageDialog.showAlert(SearchActivity.this, dialogCallback, true);
                                    }
                                }
                                @Override
                                public void onFailure(Call<GetServiceResponse> call, Throwable t) {
                                    mProgressBar.setVisibility(View.GONE);
                                    MessageDialog.showAlert(SearchActivity.this, dialogCallback);
                                }
                            });
                }
                @Override
                public void onTokenFailed() {
                    mProgressBar.setVisibility(View.GONE);
                    MessageDialog.showAlert(SearchActivity.this, dialogCallback);
                }
            });
        }
    }
    /**
     * Used when a token or a page can't be obtained during paging; its retry does nothing.
     */
    MessageDialog.DialogCallback callback = new MessageDialog.DialogCallback() {
        @Override
        public void onRetry() {
        }
    };
    /**
     * Builds a fresh adapter over mCachedServices, sets the empty view and installs the paging
     * scroll listener; each call replaces the previous adapter and scroll listener.
     */
    void populateRecyclerView(ArrayList<Service> data) {
        mAdapter = new ServiceAdapter(mCachedServices, new ServiceAdapter.ServiceAdapterInterface() {
            @Override
            public void onServiceInfoClicked(Service service) {
            }
            @Override
            public void onServiceCheckBoxClicked(Service service, boolean isChecked) {
                // Each tap opens its own Realm instance and closes it after the commit. With no
                // stored row for this id, the flag is set on the in-memory object and the object
                // is copied in; otherwise only the stored row's flag changes, so repeated taps on
                // one service reuse the same row.
                Realm mRealm = Realm.getDefaultInstance();
                Service realmService = mRealm.where(Service.class).equalTo("id", service.getId()).findFirst();
                mRealm.beginTransaction();
                if (realmService == null) {
                    service.setInBasket(isChecked);
                    mRealm.copyToRealm(service);
                } else {
                    realmService.setInBasket(isChecked);
                }
                mRealm.commitTransaction();
                mRealm.close();

                // Re-evaluated after the commit so the shop button reflects the flag just written.
                setShopButtonVisibility();
            }
        });
        // Checks the list the adapter was just built over; after a search this is the response
        // page.
        if(mCachedServices.isEmpty()){
            mEmptyView.setVisibility(View. VISIBLE );
        } else {
            mEmptyView.setVisibility(View. GONE );
        }
        // setHasStableIds must be called before the adapter is attached, as it is here.
        mAdapter.setHasStableIds(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        // The endless listener calls onLoadMore with current_page as the user scrolls toward the
        // end; each page is requested for the same branch and appended to the current adapter.
        mRecyclerView.setOnScrollListener(new EndlessRecyclerOnScrollListener((LinearLayoutManager)mRecyclerView.getLayoutManager()) {
            @Override
            public void onLoadMore(int current_page) {
                TokenUtility.getTokenAsync(new TokenUtility.TokenCallback() {
                    @Override
                    public void onTokenReceived(String token) {
                        ApiFacade
                                .instance()
                                .api
                                .searchService(token, SearchText.getText().toString(), current_page, mBranchId)
                                .enqueue(new Callback<GetServiceResponse>() {
                                    @Override
                                    public void onResponse(Call<GetServiceResponse> call, Response<GetServiceResponse> response) {
                                        mProgressBar.setVisibility(View.GONE);
                                        if (response.code() == ApiConstants.CODE_OK) {
                                            // Rows are appended to the existing adapter; the shop
                                            // button is not re-evaluated for them.
                                            mAdapter.insertItems(response.body().data);
                                        } else {
                                            MessageDialog.showAlert(SearchActivity.this, callback, true);
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<GetServiceResponse> call, Throwable t) {
                                        mProgressBar.setVisibility(View.GONE);
                                        // A network failure while paging shows the throwable's
                                        // messages instead of a retry dialog.
                                        MessageDialog.showAlert(SearchActivity.this, t.getMessage(), t.getLocalizedMessage());
                                    }
                                });
                    }

                    @Override
                    public void onTokenFailed() {
                        mProgressBar.setVisibility(View.GONE);
                        MessageDialog.showAlert(SearchActivity.this, callback);
                    }
                });
            }
        });
    }
    /**
     * Shows the shop button when at least one service in the adapter has a Realm row with the
     * basket flag set, and hides it otherwise, including for an empty adapter. Rows are looked up
     * by id one at a time, so the cost grows with the list length.
     */
    private void setShopButtonVisibility() {
        ArrayList<Service> checkedServices = new ArrayList<>();

        Realm realm = Realm.getDefaultInstance();
        for (Service service : mAdapter.getServices()) {
            Service serviceInRealm = realm
                    .where(Service.class)
                    .equalTo("id", service.getId())
                    .findFirst();

            if (serviceInRealm != null && serviceInRealm.isInBasket()) {
                checkedServices.add(serviceInRealm);
            }
        }
        // Closed only after the loop; the collected Realm objects are used only for the emptiness
        // test below, which does not read them.
        realm.close();

        if (checkedServices.isEmpty()) {
            mShopBtn.setVisibility(View.GONE);
        } else {
            mShopBtn.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Retry for the first-page request: it re-runs loadData, which reuses mCachedServices when
     * they are non-empty.
     */
    MessageDialog.DialogCallback dialogCallback = new MessageDialog.DialogCallback() {
        @Override
        public void onRetry() {
            loadData();
        }
    };
    /**
     * False for both a null and an empty list, so a search that returned nothing is requested
     * again next time.
     */
    private boolean checkForCachedData(){
        return mCachedServices != null && !mCachedServices.isEmpty();
    }
    @OnClick(R.id.shop)
    void onShopButtonClicked(){
        setResult(RESULT_OK);
        finish();
    }
}
