/*
 * Shows a form for an order number and a card number and asks the server to add that discount
 * card. The click handler checks that both inputs are filled, shows a blocking progress dialog,
 * fetches a token asynchronously and then queues the add-card request. A success code closes the
 * screen through the activity's back handling. Any other code, a transport failure or a token
 * failure shows an alert whose retry runs the whole click handler again. The progress dialog is
 * kept in mDialog, which showDialog and hideDialog share.
 */
package ru.seldaza.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.seldaza.R;
import ru.seldaza.activities.MainActivity;
import ru.seldaza.api.ApiFacade;
import ru.seldaza.api.TokenUtility;
import ru.seldaza.constants.ApiConstants;
import ru.seldaza.events.MessageDialog;
import ru.seldaza.models.AddDiscountCardResponse;

public class AddDiscountCardFragment extends Fragment {
    @Bind(R.id.order_number)
    EditText mOrderNumber;

    @Bind(R.id.card_number)
    EditText mCardNumber;

    private ProgressDialog mDialog;
    @Override
    public void onAttach(Activity activity) {
        // Both onAttach overloads set the same title, so whichever one the host calls, the toolbar
        // ends up with this screen's name.
        if (activity instanceof MainActivity)
            ((MainActivity) activity).setToolbarText(getString(R.string.fragment_title_add_discount_card));
        super.onAttach(activity);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof MainActivity)
            ((MainActivity) context).setToolbarText(getString(R.string.fragment_title_add_discount_card));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Unlike onAttach, this cast has no instanceof check, so the fragment must be hosted by
        // MainActivity.
        if (!isDetached())
            ((MainActivity) getActivity()).setToolbarText(getString(R.string.fragment_title_add_discount_card));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v =inflater.inflate(R.layout.fragment_add_discount_card, container, false);
        // Binding fills mOrderNumber and mCardNumber and wires the add-card button; checkData and
        // the request depend on it having run first.
        ButterKnife.bind(this,v);
        return v;
    }

    @OnClick(R.id.add_card)
    void onAddCardClicked(){
        // When either input is empty, the click does nothing and shows no message.
        if(checkData()) {
            showDialog();
            TokenUtility.getTokenAsync(new TokenUtility.TokenCallback() {
                @Override
                public void onTokenReceived(String token) {
                    // The inputs are read when the token arrives, not at click time, so text
                    // edited while the token is being fetched is what gets sent.
                    ApiFacade.instance().api.addDiscountCard(token,"application/json", ApiConstants.addDiscountCardMap(
                            mOrderNumber.getText().toString(),mCardNumber.getText().toString()))
                            .enqueue(new Callback<AddDiscountCardResponse>() {
                                @Override
                                public void onResponse(Call<AddDiscountCardResponse> call, Response<AddDiscountCardResponse> response) {
                                    // The response can arrive after the fragment has left its
                                    // activity; in that case nothing else in this callback runs.
                                    if (getActivity() == null || isDetached())
                                        return;
                                    // Only ApiConstants.CODE_OK counts as success; every other
                                    // status, including other 2xx codes, goes to the alert.
                                    if(response.code()==ApiConstants.CODE_OK){
                                        getActivity().onBackPressed();
                                    } else {
                                        // Retry calls onAddCardClicked again, which re-validates
                                        // the inputs, opens a new progress dialog and fetches a
                                        // fresh token.
                                        MessageDialog.showAlert(getContext(), new MessageDialog.DialogCallback() {
                                            @Override
                                            public void onRetry() {
                                                onAddCardClicked();
                                            }
                                        }, true);
                                    }
                                    hideDialog();
                                }

                                @Override
                                public void onFailure(Call<AddDiscountCardResponse> call, Throwable t) {
                                    // This transport-failure alert gets no third argument, whereas
                                    // the alert for a non-success status code passes true.
                                    hideDialog();
                                    MessageDialog.showAlert(getContext(), new MessageDialog.DialogCallback() {
                                        @Override
                                        public void onRetry() {
                                            onAddCardClicked();
                                        }
                                    });
                                }

                            });
                }

                @Override
                public void onTokenFailed() {
                    hideDialog();
                    MessageDialog.showAlert(getContext(), new MessageDialog.DialogCallback() {
                        @Override
                        public void onRetry() {
                            onAddCardClicked();
                        }
                    });
                }
            });
        }
    }

    private void showDialog() {
        // The single & evaluates both sides; because isDetached only reads state, the result is
        // the same as with &&. When the check fails, mDialog keeps its earlier value.
        if(getActivity()!=null &!isDetached()) {
            mDialog = new ProgressDialog(getActivity());
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setMessage(getString(R.string.please_wait));
            mDialog.setCancelable(false);
            mDialog.show();
        }
    }

    private void hideDialog() {
        if(getActivity()!=null&!isDetached()) {
            // Relies on showDialog having assigned mDialog earlier in the same flow.
            if (mDialog.isShowing())
                mDialog.dismiss();
        }
    }

    private boolean checkData(){
        // Returns true only when both inputs are non-empty; whitespace counts as content, so a
        // card of "  " with order "12" passes.
        return !(mCardNumber.getText().toString().isEmpty()||mOrderNumber.getText().toString().isEmpty());
    }
}
