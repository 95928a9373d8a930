/*
 * Lists the branches for one city and reports the branch the user picks. onCreate reads the city
 * id from the "branch_id_extra" argument. onCreateView binds the views and starts loadData, which
 * fetches a token, requests that city's branches and fills the recycler with a new adapter. Token
 * failures, non-success statuses and transport failures hide the progress bar and show an alert
 * whose retry runs loadData again. A branch click is handled by onCityClicked, which saves the
 * branch in Hawk and passes it to the host.
 */
package ru.seldaza.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.orhanobut.hawk.Hawk;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.seldaza.R;
import ru.seldaza.adapters.CityListWithoutHeaderAdapter;
import ru.seldaza.api.ApiFacade;
import ru.seldaza.api.TokenUtility;
import ru.seldaza.constants.ApiConstants;
import ru.seldaza.events.MessageDialog;
import ru.seldaza.models.Branch;
import ru.seldaza.models.GetBranchesResponse;
import ru.seldaza.otdel.Otdel_Map;

public class CityPoiList extends Fragment implements CityListWithoutHeaderAdapter.mCityItemClickedInterface {
    private static final String TAG ="CityPoiList" ;
    private String mCityId;
    /**
     * Set only when the host implements the interface; onCityClicked calls it without a check, so
     * the host must implement it.
     */
    private Otdel_Map.onMapClickInterface mInterface;
    CityListWithoutHeaderAdapter mAdapter;
    @Bind(R.id.recycler_view) RecyclerView mRecyclerView;
    @Bind(R.id.progress_bar) ProgressBar mProgressBar;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        getActivity().getIntent().getExtras();
        if (activity instanceof Otdel_Map.onMapClickInterface)
            mInterface=(Otdel_Map.onMapClickInterface) activity;
    }

    @Override
    public void onAttach(Context context) {
        // Here the assignment comes before super, whereas the other overload assigns after; the
        // order does not matter because the assignment does not depend on super.
        if (context instanceof Otdel_Map.onMapClickInterface)
            mInterface=(Otdel_Map.onMapClickInterface) context;

        super.onAttach(context);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, mCityId stays null and is passed unchanged to getBranches.
        if(getArguments()!=null) {
            mCityId = getArguments().getString("branch_id_extra");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_city_poi_list, container, false);
        ButterKnife.bind(this,v);
        // The load starts on every view creation, so each newly created view fetches the list
        // again.
        loadData();
        return v;
    }

    private void loadData() {
        TokenUtility.getTokenAsync(new TokenUtility.TokenCallback() {
            @Override
            public void onTokenReceived(String token) {
                ApiFacade.instance().api.getBranches(mCityId,token).enqueue(new Callback<GetBranchesResponse>() {
                    @Override
                    public void onResponse(Call<GetBranchesResponse> call, Response<GetBranchesResponse> response) {
                        // Only ApiConstants.CODE_OK fills the list; each success builds a new
                        // adapter and layout manager rather than updating the old ones.
                        if(response.code()==ApiConstants.CODE_OK){
                            mProgressBar.setVisibility(View.GONE);
                            // The fragment is passed as the item-click listener, so a tapped row
                            // reaches onCityClicked.
                            mAdapter=new CityListWithoutHeaderAdapter(response.body().data,CityPoiList.this);
                            mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                            mRecyclerView.setAdapter(mAdapter);
                        } else {
                            mProgressBar.setVisibility(View.GONE);
                            // Non-success statuses pass true as the third argument; the
                            // token-failure and transport-failure alerts pass none.
                            MessageDialog.showAlert(getContext(), new MessageDialog.DialogCallback() {
                                @Override
                                public void onRetry() {
                                    loadData();
                                }
                            }, true);
                        }
                    }

                    @Override
                    public void onFailure(Call<GetBranchesResponse> call, Throwable t) {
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
    public void onCityClicked(Branch currentBranch) {
        // The branch is saved under "branch_key" before the host is notified.
        Hawk.put("branch_key",currentBranch);
        mInterface.OnBranchSelected(currentBranch);
    }
}
