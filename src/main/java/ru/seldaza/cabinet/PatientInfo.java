/*
 * Lists the account's patients from the server and handles a tapped patient in one of two ways.
 * Each resume, and each UpdateRequestEvent received while the fragment is started, calls loadData.
 * loadData gets a token, requests the patients and shows either the list or the empty view;
 * failures offer a retry that runs loadData again. When opened through instance(), a tap stores
 * the chosen patient in Hawk and returns to the previous screen; otherwise it opens
 * PatientFullInfo for editing.
 */
package ru.seldaza.cabinet;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.seldaza.R;
import ru.seldaza.activities.MainActivity;
import ru.seldaza.adapters.PatientAdapter;
import ru.seldaza.api.ApiFacade;
import ru.seldaza.api.TokenUtility;
import ru.seldaza.constants.ApiConstants;
import ru.seldaza.events.MessageDialog;
import ru.seldaza.events.UpdateRequestEvent;
import ru.seldaza.models.GetPatientsResponse;
import ru.seldaza.models.Patient;

public class PatientInfo extends Fragment implements PatientAdapter.iPatientAdapterInterface{
    private static final String TAG = "PatientInfo";

    @Bind(R.id.recycler_view) RecyclerView mRecyclerView;
    @Bind(R.id.progress_bar) ProgressBar mProgressBar;
    @Bind(R.id.empty_view) LinearLayout mEmptyView;

    /**
     * Argument key marking this screen as opened to pick a patient; instance() always sets it to
     * true, and a fragment created without arguments reads false.
     */
    public static final String BOOL_EXTRA = "bool_extra";

    private PatientAdapter mAdapter;
    private boolean isFromBasket;
    private Dialog mDialog;

    public static PatientInfo instance () {
        PatientInfo fragment = new PatientInfo();
        Bundle mBundle = new Bundle();
        mBundle.putBoolean(BOOL_EXTRA, true);
        fragment.setArguments(mBundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) isFromBasket = getArguments().getBoolean(BOOL_EXTRA, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.patient_name_list, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume fetches the list again after the user comes back from
        // PatientFullInfo.
        loadData();
    }

    @OnClick(R.id.empty_repeat)
    void onEmptyBtnClicked() {
        // Posts through the event bus instead of calling loadData directly; while this fragment is
        // started it receives its own event in onAddPatient, and any other registered subscriber
        // receives it too.
        EventBus.getDefault().post(new UpdateRequestEvent(1));
    }

    private void loadData(){
        // The list stays hidden and the progress shows until a response or failure arrives.
        mRecyclerView.setVisibility(View.INVISIBLE);
        mProgressBar.setVisibility(View.VISIBLE);

        TokenUtility.getTokenAsync(new TokenUtility.TokenCallback() {
            @Override
            public void onTokenReceived(String token) {
                ApiFacade.instance().api.getPatients(token).enqueue(new Callback<GetPatientsResponse>() {
                    @Override
                    public void onResponse(Call<GetPatientsResponse> call, Response<GetPatientsResponse> response) {
                        mProgressBar.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.VISIBLE);
                        // A status other than ApiConstants.CODE_OK shows the empty view, with its
                        // retry button, in place of a list.
                        if (response.code() == ApiConstants.CODE_OK){
                            setRecyclerView(response.body().data);
                        } else {
                            mEmptyView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(Call<GetPatientsResponse> call, Throwable t) {
                        mProgressBar.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.VISIBLE);
                        // Both the empty view and the retry dialog appear; either one leads back
                        // to loadData.
                        mEmptyView.setVisibility(View.VISIBLE);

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
                MessageDialog.showAlert(getContext(), new MessageDialog.DialogCallback() {
                    @Override
                    public void onRetry() {
                        loadData();
                    }
                });
            }
        });
    }

    private void setRecyclerView(ArrayList<Patient> data) {
        // Each successful load replaces the layout manager and adapter, so the list shows only the
        // latest response.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new PatientAdapter(data, this);
        mRecyclerView.setAdapter(mAdapter);

        // An OK response with zero patients still shows the empty view; a non-empty one hides it
        // in case an earlier load showed it.
        if (mAdapter.getItemCount() == 0) {
            showEmptyView();
        } else {
            hideEmptyView();
        }
    }

    private void hideEmptyView() {
        mEmptyView.setVisibility(View.GONE);
    }

    private void showEmptyView() {
        mEmptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPatientClicked(Patient patient) {
        // In picking mode the patient is saved under "patient_chosed_prefs" before popping, so it
        // is stored by the time the previous screen returns. Otherwise the cast requires the host
        // activity to be MainActivity.
        if (isFromBasket){
            Hawk.put("patient_chosed_prefs", patient);
            getActivity().getSupportFragmentManager().popBackStackImmediate();
        } else {
            ((MainActivity)getActivity()).openFragment(PatientFullInfo.instance(patient), null);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop keep the calls paired; EventBus
        // rejects a second registration of the same object.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Runs for every UpdateRequestEvent posted while this fragment is started, whatever number the
     * event carries.
     */
    @Subscribe
    public void onAddPatient(UpdateRequestEvent event){
        Log.d(TAG, "onAddPatient: ");
        loadData();
    }
}
