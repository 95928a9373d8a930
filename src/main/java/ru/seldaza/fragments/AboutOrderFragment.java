/*
 * Shows one order by its id. It fetches the full order with an access token, then fills a list,
 * the patient name, the status text and the address, and shows a confirm button for draft orders.
 * Control runs from loadData to the token, then to getFullOrderInfo, then to setUpdatedModel,
 * setRecyclerData and isTypeDraft. confirm_btn sends the stored UpdateOrderModel with status
 * "confirmed" and closes the screen on a 200 response. mUpdatedModel is shared by the load and
 * confirm paths and is set only by a successful load. Token and network failures during loading
 * show a retry dialog that runs the same step again.
 */
package ru.seldaza.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderDecoration;

import java.net.HttpURLConnection;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.seldaza.R;
import ru.seldaza.adapters.FullOrderAdapter;
import ru.seldaza.api.ApiFacade;
import ru.seldaza.api.TokenUtility;
import ru.seldaza.constants.ApiConstants;
import ru.seldaza.events.MessageDialog;
import ru.seldaza.models.AddOrderServiceModel;
import ru.seldaza.models.GetFullOrderResponse;
import ru.seldaza.models.StatusTitle;
import ru.seldaza.models.UpdateOrderModel;

public class AboutOrderFragment extends Fragment{
    private static final String TAG = "AboutOrderFragment";
    /**
     * Argument key under which instance stores the order id and onCreate reads it back.
     */
    public static final String ORDER_ID_EXTRA = "order_id_extra";

    @Bind(R.id.patient_name_full) TextView mPatientFullname;
    @Bind(R.id.order_type) TextView mOrderType;
    @Bind(R.id.patient_holder) LinearLayout mPatientHolder;
    @Bind(R.id.branch_holder) LinearLayout mBranchHolder;
    @Bind(R.id.recycler_view) RecyclerView mRecyclerView;
    @Bind(R.id.confirm_btn) Button mConfirmBtn;
    @Bind(R.id.progress_bar) ProgressBar mProgressbar;
    @Bind(R.id.top_holder) LinearLayout mMainholder;
    @Bind(R.id.poi_address) TextView mPoiAddress;

    private UpdateOrderModel mUpdatedModel;
    /**
     * Stays 0 when the fragment has no arguments, and loadData then requests order 0.
     */
    private int mOrderId;
    /**
     * Created on first use by showDialog and reused for later requests.
     */
    private ProgressDialog mDialog;

    /**
     * Puts the id in the fragment arguments rather than a field, so onCreate can read it again
     * when the fragment is recreated.
     */
    public static AboutOrderFragment instance(int id){
        AboutOrderFragment fragment = new AboutOrderFragment();
        Bundle mBundle = new Bundle();

        mBundle.putInt(ORDER_ID_EXTRA,id);
        fragment.setArguments(mBundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null){
            mOrderId = getArguments().getInt(ORDER_ID_EXTRA);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about_order,container,false);

        // Binding must come before loadData, because setUiVisibility touches the bound views at
        // once.
        ButterKnife.bind(this,view);
        // Runs on each view creation, so returning to this fragment fetches the order again.
        loadData();
        return view;
    }

    private void loadData() {
        setUiVisibility(false);
        TokenUtility.getTokenAsync(new TokenUtility.TokenCallback() {
            @Override
            public void onTokenReceived(String token) {
                ApiFacade.instance().api.getFullOrderInfo(token, mOrderId)
                        .enqueue(new Callback<GetFullOrderResponse>() {
                            @Override
                            public void onResponse(Call<GetFullOrderResponse> call, Response<GetFullOrderResponse> response) {
                                Log.d(TAG, "onResponse: ");
                                // The answer can arrive after the fragment has left its activity.
                                // Returning early keeps the code from touching views or resources
                                // with no activity.
                                if (getActivity() == null || isDetached()) {
                                    return;
                                }
                                // A response other than 200 only restores the layout, without the
                                // confirm button, as no confirm model was built. No data is filled
                                // in and no message is shown.
                                setUiVisibility(true);

                                // Only exactly 200 counts as success; for example, 201 or 404
                                // falls into the else branch.
                                if (response.code() == HttpURLConnection.HTTP_OK) {
                                    setUpdatedModel(response.body());
                                    setRecyclerData(response.body());
                                    isTypeDraft(response.body());
                                } else {
                                    mConfirmBtn.setVisibility(View.GONE);
                                }
                            }

                            @Override
                            public void onFailure(Call<GetFullOrderResponse> call, Throwable t) {
                                setUiVisibility(true);
                                Log.d(TAG, "onFailure: ");
                                MessageDialog.showAlert(getActivity(), new MessageDialog.DialogCallback() {
                                    @Override
                                    public void onRetry() {
                                        // Retry restarts from the token fetch and shows the
                                        // progress bar again.
                                        loadData();
                                    }
                                });
                            }
                        });
            }

            @Override
            public void onTokenFailed() {
                setUiVisibility(true);
                Log.d(TAG, "onFailure: ");
                MessageDialog.showAlert(getActivity(), new MessageDialog.DialogCallback() {
                    @Override
                    public void onRetry() {
                        loadData();
                    }
                });
            }
        });
    }

    /**
     * true shows content and confirm button and hides the progress bar; false does the reverse.
     * isTypeDraft later hides the button again for non-draft orders, as does an order load that
     * answers other than 200.
     */
    private void setUiVisibility(boolean visibility) {
        if(visibility){
            mMainholder.setVisibility(View.VISIBLE);
            mConfirmBtn.setVisibility(View.VISIBLE);
            mProgressbar.setVisibility(View.GONE);
        }else{
            mMainholder.setVisibility(View.GONE);
            mConfirmBtn.setVisibility(View.GONE);
            mProgressbar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the status text, address and patient name, and picks the draft or non-draft layout.
     * Draft is decided by comparing the shown title with title.draft, ignoring case, not by the
     * raw status. For example, status "draft" maps to title.draft, which matches, so the draft
     * layout is used. Status "deleted" maps to title.deleted and gets the non-draft layout unless
     * its text equals the draft title.
     */
    private void isTypeDraft(GetFullOrderResponse response) {

        String type = getTypeFromStatus(response.status,response.status_title);
        mOrderType.setText(type);

        mPoiAddress.setText(response.branch.short_address);

        // type is dereferenced here, so the title field picked for the status must be non-null.
        if (type.equalsIgnoreCase(response.status_title.draft)) {
            setUiForDraftOrder();
        } else {
            setUiForNonDraftOrder();
        }

        mPatientFullname.setText(response.patient.getFullName());
    }

    /**
     * Draft orders get the primary color, hide the branch block and keep the confirm button
     * visible.
     */
    private void setUiForDraftOrder(){
        mOrderType.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));
        mBranchHolder.setVisibility(View.GONE);
        mConfirmBtn.setVisibility(View.VISIBLE);
    }

    private void setUiForNonDraftOrder(){
        mOrderType.setTextColor(getActivity().getResources().getColor(R.color.GemoGreen));
        mBranchHolder.setVisibility(View.VISIBLE);
        mConfirmBtn.setVisibility(View.GONE);
    }

    /**
     * Maps a raw status to its display title. A switch on a null status throws, and any unlisted
     * status gets a fixed fallback text.
     */
    private String getTypeFromStatus(String status, StatusTitle title) {
        String s = "";
        switch (status) {
            case "draft":
                s = title.draft;
                break;
            case "confirmed":
                s = title.comfirmed;
                break;
            case "complited":
                s = title.complited;
                break;
            case "inprogress":
                s = title.inprogress;
                break;
            case "deleted":
                s = title.deleted;
                break;
            default:
                s = "Неизвестен";
        }
        return s;
    }

    /**
     * Builds a new adapter from the whole response on each successful load. The sticky-header
     * decoration reads its headers from that same adapter.
     */
    private void setRecyclerData(GetFullOrderResponse body) {
        mAdapter = new FullOrderAdapter(body);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.addItemDecoration(new StickyHeaderDecoration(mAdapter));
        mRecyclerView.setAdapter(mAdapter);
    }


    private FullOrderAdapter mAdapter;

    /**
     * The button is visible only after a successful load of a draft, which is also when
     * mUpdatedModel is built. The progress dialog blocks input until the answer arrives.
     */
    @OnClick(R.id.confirm_btn)
    public void confirm_btn() {
        Log.d(TAG, "confirm_btn: order id " + mOrderId);
        // Relies on mUpdatedModel already being built; calling this before a successful load would
        // throw.
        Log.d(TAG, "confirm_btn: " + mUpdatedModel.toString());
        showDialog();
        TokenUtility.getTokenAsync(new TokenUtility.TokenCallback() {
            @Override
            public void onTokenReceived(String token) {
                ApiFacade.instance().api.updateOrder(token,
                        ApiConstants.Content_Type,
                        mOrderId,
                        mUpdatedModel).enqueue(new Callback<GetFullOrderResponse>() {
                    @Override
                    public void onResponse(Call<GetFullOrderResponse> call, Response<GetFullOrderResponse> response) {
                        Log.d(TAG, "onResponse: ");
                        if (getActivity() == null || isDetached()) {
                            return;
                        }
                        // Hidden only after the activity check, so a late answer does not reach a
                        // dialog whose activity is gone.
                        hideDialog();
                        if (response.code() == HttpURLConnection.HTTP_OK) {
                            // On 200 this fragment is popped at once, returning to the previous
                            // screen. Other codes only hide the dialog and leave the screen
                            // unchanged.
                            getActivity().getSupportFragmentManager().popBackStackImmediate();
                        }
                    }

                    @Override
                    public void onFailure(Call<GetFullOrderResponse> call, Throwable t) {
                        if (getActivity() == null || isDetached()) {
                            return;
                        }
                        hideDialog();
                        // Network failure gives a short toast and offers no retry, unlike a token
                        // failure.
                        Toast.makeText(getActivity(), R.string.update_order_fail, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onTokenFailed() {
                // The retry reruns confirm_btn, which shows the progress dialog again.
                hideDialog();
                MessageDialog.showAlert(getActivity(), new MessageDialog.DialogCallback() {
                    @Override
                    public void onRetry() {
                        confirm_btn();
                    }
                });

            }
        });
    }

    /**
     * Builds the confirm request: status "confirmed", the same branch and patient, and one entry
     * per service with quantity 1. For example, services with ids 5, 5 and 7 give three entries,
     * (5,1), (5,1) and (7,1), so duplicates stay separate. An empty service list gives an empty
     * list.
     */
    public void setUpdatedModel(GetFullOrderResponse orderResponse) {

        mUpdatedModel = new UpdateOrderModel();
        mUpdatedModel.status = "confirmed";
        mUpdatedModel.branch_id = orderResponse.branch_id;
        mUpdatedModel.patient_id = orderResponse.patient_id;

        ArrayList<AddOrderServiceModel> mOrderList = new ArrayList<>();

        for (int i = 0; i < orderResponse.services.size(); i++) {
            AddOrderServiceModel service = new AddOrderServiceModel();
            service.quantity = 1;
            service.service_id = orderResponse.services.get(i).getId();
            mOrderList.add(service);
        }
        mUpdatedModel.services = mOrderList;
    }


    /**
     * Built only once, with the activity current at that time, and then reused.
     */
    public void showDialog() {
        if (mDialog == null) {
            mDialog = new ProgressDialog(getActivity());
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setMessage(getString(R.string.please_wait));
            mDialog.setCancelable(false);
        }
        mDialog.show();
    }

    /**
     * Does nothing when the dialog was never created or is already dismissed.
     */
    public void hideDialog() {
        if (mDialog != null && mDialog.isShowing())
            mDialog.dismiss();
    }
}
