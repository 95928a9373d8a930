/*
 * Shows the user's profile: a phone or email as the account name, either a discount card or an
 * add-card link, and two notification checkboxes whose changes are written back to the server.
 * onCreateView binds the views, starts loadData to fetch the profile with a token, and sets the
 * checkbox listeners. The fetched profile is kept in mUpdatedProfile; each checkbox change edits
 * it, and updateUser sends it and replaces it with the server's copy. A progress dialog and a
 * hidden mMainHolder mark requests in flight, and retry dialogs re-run the step that failed.
 * Logout deletes the stored Service rows and all Hawk data before going back to the first screen.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.orhanobut.hawk.Hawk;

import io.realm.Realm;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.seldaza.R;
import ru.seldaza.activities.MainActivity;
import ru.seldaza.api.ApiFacade;
import ru.seldaza.api.TokenUtility;
import ru.seldaza.constants.ApiConstants;
import ru.seldaza.events.MessageDialog;
import ru.seldaza.models.ProfileResponse;
import ru.seldaza.models.Service;

public class AccountFragment extends Fragment {

    @Bind(R.id.account_name)
    TextView mAccountName;
    @Bind(R.id.account_verification)
    TextView mAccountVerification;
    @Bind(R.id.email_checkbox_holder)
    LinearLayout mEmailHolder;
    @Bind(R.id.sms_checkbox_holder)
    LinearLayout mSmsHolder;
    @Bind(R.id.email_checkbox)
    CheckBox mEmailCheckbox;
    @Bind(R.id.sms_checkbox)
    CheckBox mSmsCheckbox;
    @Bind(R.id.main_holder)
    RelativeLayout mMainHolder;
    @Bind(R.id.card_number)
    TextView mCardNumber;
    @Bind(R.id.card_discount)
    TextView mCardDiscount;
    @Bind(R.id.card_holder)
    LinearLayout mCardHolder;
    @Bind(R.id.add_card)
    TextView mAddCard;
    /**
     * Profile last received from the server, null until loadData succeeds; checkbox changes edit
     * it in place before updateUser sends it.
     */
    ProfileResponse mUpdatedProfile;
    private ProgressDialog mDialog;


    private static final String TAG = "AccountFragment";

    /**
     * Both onAttach overloads set the same title, so it makes no difference whether one or both
     * run for an attach.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The title is set only when the host is MainActivity; other hosts keep their toolbar
        // text.
        if (context instanceof MainActivity) {
            ((MainActivity) context).setToolbarText(getString(R.string.fragment_title_account));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).setToolbarText(getString(R.string.fragment_title_account));
        }
    }

    public AccountFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_account, container, false);
        ButterKnife.bind(this, view);
        // loadData fills the views asynchronously; populateData takes the checkbox listeners off
        // while it sets the boxes.
        loadData();
        setListeners();
        return view;
    }

    private void setListeners() {
        mEmailCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Before a profile has loaded, mUpdatedProfile is null, so the change is not
                // recorded, but updateUser still runs.
                if (mUpdatedProfile != null) {
                    mUpdatedProfile.send_result = isChecked;
                }
                // Each toggle sends the full profile straight away, so changing both boxes makes
                // two requests.
                updateUser();
            }
        });

        mSmsCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (mUpdatedProfile != null) {
                    mUpdatedProfile.sms_notification = isChecked;
                }
                updateUser();
            }
        });
    }

    private void loadData() {
        showDialog();
        // INVISIBLE, unlike GONE, hides the holder but keeps its space in the layout.
        mMainHolder.setVisibility(View.INVISIBLE);
        TokenUtility.getTokenAsync(new TokenUtility.TokenCallback() {
            @Override
            public void onTokenReceived(String token) {
                ApiFacade.instance().api.getProfile(token).enqueue(new Callback<ProfileResponse>() {
                    @Override
                    public void onResponse(Call<ProfileResponse> call, Response<ProfileResponse> response) {
                        if (getActivity() == null || isDetached()) {
                            return;
                        }
                        // Any code other than CODE_OK closes this screen by popping the back stack
                        // instead of showing an error.
                        if (response.code() == ApiConstants.CODE_OK) {
                            hideDialog();
                            mUpdatedProfile = response.body();
                            mMainHolder.setVisibility(View.VISIBLE);
                            populateData(mUpdatedProfile);
                        } else {
                            hideDialog();
                            getActivity().getSupportFragmentManager().popBackStack();
                        }
                    }

                    @Override
                    public void onFailure(Call<ProfileResponse> call, Throwable t) {
                        if (getActivity() == null || isDetached()) {
                            return;
                        }
                        // On failure the screen stays and a retry dialog is shown. Retry calls
                        // loadData on this same fragment.
                        hideDialog();
                        mMainHolder.setVisibility(View.VISIBLE);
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
                if (getActivity() == null || isDetached()) {
                    return;
                }
                hideDialog();
                mMainHolder.setVisibility(View.VISIBLE);
                MessageDialog.showAlert(getContext(), new MessageDialog.DialogCallback() {
                    @Override
                    public void onRetry() {
                        loadData();
                    }
                });
            }
        });
    }

    private void populateData(ProfileResponse body) {

        // phone and email are read without null checks; phone wins when it is non-empty, and if
        // both are empty the name view keeps its earlier text.
        if (!body.phone.isEmpty()) {
            mAccountName.setText(body.phone);
        } else if (!body.email.isEmpty()) {
            mAccountName.setText(body.email);
        }

        // A null discount_data means there is no card, so the add-card link shows and the card box
        // hides; otherwise the box is filled with the card's number and value.
        if (body.discount_data == null) {
            setCardHolderVisibility(true);
        } else {
            setCardHolderVisibility(false);
            mCardNumber.setText(body.discount_data.number);
            mCardDiscount.setText(body.discount_data.value);
        }

        // The listeners are off while the boxes are set, so showing a profile sends no update.
        mEmailCheckbox.setOnCheckedChangeListener(null);
        mSmsCheckbox.setOnCheckedChangeListener(null);
        mEmailCheckbox.setChecked(body.send_result);
        mSmsCheckbox.setChecked(body.sms_notification);
        // setListeners makes new listeners each time; setOnCheckedChangeListener replaces the
        // earlier one rather than adding another.
        setListeners();

    }

    /**
     * true shows the add-card link and hides the card box, false does the reverse, so exactly one
     * of the two is visible.
     */
    private void setCardHolderVisibility(boolean isAddCardVisible) {
        if (isAddCardVisible) {
            mAddCard.setVisibility(View.VISIBLE);
            mCardHolder.setVisibility(View.GONE);
        } else {
            mAddCard.setVisibility(View.GONE);
            mCardHolder.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends mUpdatedProfile as JSON; on CODE_OK it replaces the field with the server's copy and
     * refills the views through populateData. This method hides mMainHolder but shows no progress
     * dialog itself, so hideDialog on success only closes one left open by loadData.
     */
    private void updateUser() {
        mMainHolder.setVisibility(View.INVISIBLE);
        TokenUtility.getTokenAsync(new TokenUtility.TokenCallback() {
            @Override
            public void onTokenReceived(String token) {
                ApiFacade.instance().api.updateProfileResponse(token,
                        "application/json",
                        mUpdatedProfile).enqueue(new Callback<ProfileResponse>() {

                    @Override
                    public void onResponse(Call<ProfileResponse> call, Response<ProfileResponse> response) {
                        if (getActivity() == null || isDetached()) {
                            return;
                        }
                        mMainHolder.setVisibility(View.VISIBLE);
                        if (response.code() == ApiConstants.CODE_OK) {
                            hideDialog();
                            mUpdatedProfile = response.body();
                            mMainHolder.setVisibility(View.VISIBLE);
                            populateData(mUpdatedProfile);
                        } else {
                            // Retry sends the current mUpdatedProfile again, which still holds the
                            // checkbox value the server did not accept.
                            MessageDialog.showAlert(getContext(), new MessageDialog.DialogCallback() {
                                @Override
                                public void onRetry() {
                                    updateUser();
                                }
                            }, true);
                        }
                    }

                    @Override
                    public void onFailure(Call<ProfileResponse> call, Throwable t) {
                        // On a network failure the checkbox and mUpdatedProfile keep the new
                        // value; retry sends it again.
                        mMainHolder.setVisibility(View.VISIBLE);
                        MessageDialog.showAlert(getContext(), new MessageDialog.DialogCallback() {
                            @Override
                            public void onRetry() {
                                updateUser();
                            }
                        });
                    }
                });
            }

            @Override
            public void onTokenFailed() {
                mMainHolder.setVisibility(View.VISIBLE);
                MessageDialog.showAlert(getContext(), new MessageDialog.DialogCallback() {
                    @Override
                    public void onRetry() {
                        updateUser();
                    }
                });
            }
        });
    }

    @OnClick(R.id.logout)
    void onLogoutClicked() {
        // getDefaultInstance is matched by the close call below, which runs once the transaction
        // deleting every Service row has committed; only then is all Hawk storage wiped.
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.delete(Service.class);
            }
        });
        realm.close();
        Hawk.deleteAll();
        ((MainActivity) getActivity()).openFirstFragment();
    }

    @OnClick(R.id.add_card)
    void onAddCardClicked() {
        // replace removes whatever is in fragment_container, and addToBackStack lets Back return
        // here, where onCreateView runs again and reloads the profile.
        getActivity()
                .getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_container, new AddDiscountCardFragment())
                .addToBackStack(null)
                .commit();
    }

    private void showDialog() {
        // The dialog is built once, on first use, with no title and the please-wait text; later
        // calls show it only if it is hidden, so repeated loads never stack dialogs.
        if (mDialog == null) {
            mDialog = new ProgressDialog(getActivity());
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setMessage(getString(R.string.please_wait));
        }
        if (!mDialog.isShowing()) {
            mDialog.show();
        }

    }

    private void hideDialog() {
        // Does nothing if showDialog never ran or the dialog is already closed, so the success
        // paths can call it in every case.
        if (mDialog != null && mDialog.isShowing())
            mDialog.dismiss();
    }

}
