/*
 * Shows an alphabetical list of cities grouped under sticky letter headers, and opens a city's
 * point list when one is clicked. onCreateView binds the views and calls loadData. loadData either
 * reattaches the adapter kept from an earlier view, or fetches a token and then the letter map,
 * flattening the map into parallel item and header-id lists for CityListAdapter. Failures show a
 * dialog whose retry calls loadData again. The adapter lives in a field and outlives the view, so
 * coming back to this fragment does not refetch a non-empty list.
 */
package ru.seldaza.otdel;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.seldaza.R;
import ru.seldaza.adapters.CityListAdapter;
import ru.seldaza.api.ApiFacade;
import ru.seldaza.api.TokenUtility;
import ru.seldaza.constants.ApiConstants;
import ru.seldaza.events.MessageDialog;
import ru.seldaza.fragments.CityPoiList;
import ru.seldaza.models.AlphabetResponse;

public class Otdel_Map_List extends Fragment {

    private String TAG = "FragmentActivity";
    private Cursor cursor;
    /**
     * This retry is used when the token request fails or the list is answered with a status other
     * than 200. Network failures create their own retry callback, and all simply run loadData again.
     */
    MessageDialog.DialogCallback callback = new MessageDialog.DialogCallback() {
        @Override
        public void onRetry() {
            loadData();
        }
    };
    /**
     * Outlives the view. It is set only after a successful answer, and loadData reuses it while it
     * has items.
     */
    private CityListAdapter mCityListAdapter;
    private Context mContext;
    /**
     * Set only when the host activity implements the map click interface; otherwise it stays null.
     */
    private Otdel_Map.onMapClickInterface mInterface;

    @Bind(R.id.list)
    RecyclerView mRecyclerView;

    @Bind(R.id.progress_bar)
    ProgressBar mProgressBar;

    /**
     * Taken from the host intent's "WORD" extra in onAttach, or null when the intent has no
     * extras.
     */
    private String wordForSearch;

    /**
     * Opens CityPoiList for the clicked item and passes its city_id under "branch_id_extra". The
     * transaction goes on the back stack, so Back returns to this list and recreates its view.
     */
    CityListAdapter.iCityList mOnItemClickedListener = new CityListAdapter.iCityList() {
        @Override
        public void onListItemClicked(AlphabetResponse item) {
            CityPoiList fragment = new CityPoiList();
            Bundle mBundle = new Bundle();
            mBundle.putString("branch_id_extra", item.city_id);
            fragment.setArguments(mBundle);
            getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_container, fragment)
                    .addToBackStack(null)
                    .commit();
        }

    };

    /**
     * The support Fragment's onAttach(Context) calls this when the host is an activity. It
     * therefore runs from super.onAttach in the override below, and mInterface may be set twice to
     * the same object.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // getExtras returns null when the intent carries no extras, hence the check.
        Bundle extras = getActivity().getIntent().getExtras();
        if (extras !=null)
            wordForSearch = extras.getString("WORD");
        else
            wordForSearch = null;

        if (activity instanceof Otdel_Map.onMapClickInterface) {
            mInterface = (Otdel_Map.onMapClickInterface) activity;
        }
    }

    @Override
    public void onAttach(Context context) {
        if (context instanceof Otdel_Map.onMapClickInterface) {
            mInterface = (Otdel_Map.onMapClickInterface) context;
        }
        super.onAttach(context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (cursor != null && !cursor.isClosed()) {
            // Runs when the fragment is gone for good, and closes the cursor only if one exists
            // and is still open.
            cursor.close();
        }
    }

    public static Otdel_Map_List instance(OnHeadlineSelectedListener callback) {
        return new Otdel_Map_List();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        View rootView = inflater.inflate(R.layout.otdel_map_list, container, false);
        // Binding must come before loadData, which uses mRecyclerView and mProgressBar at once or
        // in its callbacks.
        ButterKnife.bind(this, rootView);
        loadData();
        return rootView;
    }

    /**
     * The view is new on each call, so the reuse branch must set the layout manager, adapter and
     * decoration again. Only a missing or empty adapter leads to a network request.
     */
    private void loadData() {
        if (mCityListAdapter != null && mCityListAdapter.getItemCount() > 0) {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            mRecyclerView.setAdapter(mCityListAdapter);
            mRecyclerView.addItemDecoration(new StickyHeaderDecoration(mCityListAdapter));
            // No request is made on this path, so the progress bar is hidden here.
            mProgressBar.setVisibility(View.GONE);
        } else {
            TokenUtility.getTokenAsync(new TokenUtility.TokenCallback() {
                @Override
                public void onTokenReceived(String token) {
                    ApiFacade.instance().api.getBranchesAlphabet(token).enqueue(new Callback<Map<String, AlphabetResponse[]>>() {
                        @Override
                        public void onResponse(Call<Map<String, AlphabetResponse[]>> call, Response<Map<String, AlphabetResponse[]>> response) {
                            // Hidden before the status check, so it goes away on both success and
                            // an error answer.
                            mProgressBar.setVisibility(View.GONE);
                            if (response.code() == ApiConstants.CODE_OK) {
                                ArrayList<AlphabetResponse> mAlphabetResponses = new ArrayList<>();
                                ArrayList<Integer> mHeaderIds = new ArrayList<>();
                                // groupStart is the running item count, so each group's header id is
                                // the index of its first item. For example, groups A with 3 items
                                // and B with 2 give ids [0,0,0,3,3]. Groups appear in the map's
                                // iteration order.
                                int groupStart = 0;
                                // every item of a letter group gets the position of the group's first item as header id
                                for (Map.Entry<String, AlphabetResponse[]> entry : response.body().entrySet()) {
                                    for (int i = 0; i < entry.getValue().length; i++) {
                                        mHeaderIds.add(groupStart);
                                    }
                                    groupStart += entry.getValue().length;
                                    Collections.addAll(mAlphabetResponses, entry.getValue());
                                }
                                // mAlphabetResponses and mHeaderIds are filled in step, so they
                                // always have the same length.
                                mCityListAdapter = new CityListAdapter(mAlphabetResponses, mHeaderIds, mOnItemClickedListener);
                                mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                                mRecyclerView.setAdapter(mCityListAdapter);
                                // The decoration takes header ids from the adapter to draw one
                                // header per letter group.
                                mRecyclerView.addItemDecoration(new StickyHeaderDecoration(mCityListAdapter));
                            } else {
                                MessageDialog.showAlert(getContext(), callback, true);
                            }
                        }

                        @Override
                        public void onFailure(Call<Map<String, AlphabetResponse[]>> call, Throwable t) {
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
                    MessageDialog.showAlert(getContext(), callback);
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Callback type accepted by instance, carrying a point's latitude, longitude and branch id.
     */
    public interface OnHeadlineSelectedListener {
        void onArticleSelected(final Double lat, final Double lng, final String branch_id);
    }
}
