/*
 * Shows the basket screen: the services marked as in the basket, the patient the order is for and
 * the discount card, and sends the basket to the server as a new order. onCreateView binds the
 * views, fills the list from Realm, reads the chosen patient from Hawk, then fetches the profile
 * over the network to decide whether to offer adding a card. Placing an order needs a patient
 * stored under "patient_chosed_prefs"; getOrderModel builds the request from that patient, the
 * branch under "branch_key" and the basket rows, and a 200 reply deletes every Service row before
 * the orders screen opens. A single ProgressDialog in mDialog serves both network flows.
 */
package ru.seldaza.cabinet;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderDecoration;

import com.orhanobut.hawk.Hawk;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.seldaza.R;
import ru.seldaza.activities.MainActivity;
import ru.seldaza.adapters.CalculatorAdapter;
import ru.seldaza.api.ApiFacade;
import ru.seldaza.api.TokenUtility;
import ru.seldaza.constants.ApiConstants;
import ru.seldaza.events.MessageDialog;
import ru.seldaza.fragments.AddDiscountCardFragment;
import ru.seldaza.fragments.OrdersFragment;
import ru.seldaza.fragments.PatientFragment;
import ru.seldaza.models.AddOrderModel;
import ru.seldaza.models.AddOrderServiceModel;
import ru.seldaza.models.Branch;
import ru.seldaza.models.GetFullOrderResponse;
import ru.seldaza.models.Patient;
import ru.seldaza.models.ProfileResponse;
import ru.seldaza.models.Service;

public class Calculator extends Fragment {

    private ProgressDialog mDialog;

    private static final String TAG = "Calculator";

    /**
     * Sets the toolbar title and drawer selection only when the host is MainActivity; the same
     * work is repeated in onAttach(Context) and in onResume, so the title is set again when the
     * screen comes back from the back stack.
     */
    @Override
    public void onAttach(Activity activity) {
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).setToolbarText(getString(R.string.fragment_title_basket));
            ((MainActivity) activity).setNavDrawerSelection(MainActivity.FRAGMENT_CALCULATOR);
        }

        super.onAttach(activity);

    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof MainActivity) {
            ((MainActivity) context).setToolbarText(getString(R.string.fragment_title_basket));
            ((MainActivity) context).setNavDrawerSelection(MainActivity.FRAGMENT_CALCULATOR);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(!isDetached()){
            // The cast fails if the host is not MainActivity or getActivity returns null; the
            // exception is caught and printed so the resume still completes.
            try {
                ((MainActivity) getActivity()).setToolbarText(getString(R.string.fragment_title_basket));
                ((MainActivity) getActivity()).setNavDrawerSelection(MainActivity.FRAGMENT_CALCULATOR);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Bind(R.id.calc_choose_patient)
    TextView mChoosePatient;

    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @Bind(R.id.card_number)
    TextView mCardNumber;

    @Bind(R.id.add_card)
    TextView mAddCard;

    @Bind(R.id.main_content)
    LinearLayout mCardHolder;

    @Bind(R.id.patient_holder)
    TextView mPatientHolder;

    @Bind(R.id.main_holder)
    RelativeLayout mRelativeLayout;

    private Dialog createOrderDialog;

    private CalculatorAdapter mCalculatorAdapter;
    private View view;
    private ProgressBar pBar;

    /**
     * These three views and mChoseDialog are filled by setPopup from the calc_dialog layout, not
     * by the view binder.
     */
    Button mButton;
    ListView mListView;
    TextView mEmptyView;
    private Dialog mChoseDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view =  inflater.inflate(R.layout.calculator, container, false);
        // Binding has to come before the three setup calls, which all touch bound views;
        // setRecyclerData and setBasketInfo work from local storage at once, while loadData
        // finishes later in a network callback.
        ButterKnife.bind(this, view);

        setRecyclerData();
        setBasketInfo();
        loadData();
        return view;
    }

    private void setBasketInfo() {
        // Only the presence of the key decides the state here; the stored Patient is read in
        // isUserChoosePatient.
        boolean isPatientChosed = Hawk.contains("patient_chosed_prefs");

       isUserChoosePatient(isPatientChosed);

    }

    /**
     * Shows either the chosen patient's full name or the choose-patient prompt, never both;
     * tapping either view opens the patient picker.
     */
    private void isUserChoosePatient(boolean isPatientChosed) {
        if(isPatientChosed){

           //загрузить фио
            mPatientHolder.setVisibility(View.VISIBLE);
            mChoosePatient.setVisibility(View.GONE);
            // The key was found just before, so the stored value is read directly as a Patient.
            Patient mChosenPatient = Hawk.get("patient_chosed_prefs");
            mPatientHolder.setText(mChosenPatient.getFullName());
        }
        else{
            mPatientHolder.setVisibility(View.GONE);
            mChoosePatient.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the main layout behind the progress dialog, gets a token, then requests the profile;
     * on either failure an alert offers a retry, which starts loadData over, including a fresh
     * token.
     */
    private void loadData() {
        showDialog(true);

        TokenUtility.getTokenAsync(new TokenUtility.TokenCallback() {
            @Override
            public void onTokenReceived(String token) {
                ApiFacade.instance().api.getProfile(token).enqueue(new Callback<ProfileResponse>() {
                    @Override
                    public void onResponse(Call<ProfileResponse> call, Response<ProfileResponse> response) {
                        // The reply may arrive after the user has left; this check keeps
                        // populateData off the views of a detached fragment. Only a 200 reply
                        // fills the card area, and any other status just brings the layout back.
                        if(getActivity()!=null && !isDetached()) {
                            hideDialog(true);
                            if (response.code() == ApiConstants.CODE_OK) {
                                populateData(response.body());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ProfileResponse> call, Throwable t) {
                        hideDialog(true);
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
                hideDialog(true);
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
     * A profile without discount_data shows the add-card button; with one, the button is hidden
     * and the card number is shown, for example number "1234" hides add_card and puts "1234" into
     * card_number.
     */
    private void populateData(ProfileResponse body) {
        if (body.discount_data == null) {
            setCardHolderVisibility(true);
        } else {
            setCardHolderVisibility(false);
            mCardNumber.setText(body.discount_data.number);
        }
    }

    /**
     * Only the add-card view changes here; mCardHolder stays as laid out.
     */
    private void setCardHolderVisibility(boolean state) {
        if (state) {
            mAddCard.setVisibility(View.VISIBLE);
        } else {
            mAddCard.setVisibility(View.GONE);
        }
    }

    private void setRecyclerData() {
        // Basket rows are Service objects with isInBasket true; the list is read once per
        // onCreateView, so a basket changed elsewhere shows up only when this view is created
        // again.
        Realm mRealm = Realm.getDefaultInstance();
        RealmResults<Service> items = mRealm.where(Service.class).equalTo("isInBasket", true).findAll();
        // copyFromRealm gives unmanaged copies, so the adapter's list does not change when Service
        // rows are later deleted, and the Realm can be closed at once.
        List<Service> mItems = mRealm.copyFromRealm(items);
        mRealm.close();

        //init recycler adapter
        mCalculatorAdapter = new CalculatorAdapter(mItems);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mCalculatorAdapter);
        // The adapter is passed to the decoration as its header source, so the same
        // CalculatorAdapter drives both the rows and the sticky headers.
        mRecyclerView.addItemDecoration(new StickyHeaderDecoration(mCalculatorAdapter));
    }

    /**
     * Builds a title-less dialog from pay_or_save_layout; here only the cancel button gets a
     * listener, and it dismisses the dialog.
     */
    private void showCreateOrderDialog() {
        createOrderDialog = new Dialog(getActivity());
        // Убираем заголовок
        createOrderDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Устанавливаем содержимое самого Dialog.
        createOrderDialog.setContentView(R.layout.pay_or_save_layout);

        Button dia_PayForOrderBtn = (Button) createOrderDialog.findViewById(R.id.dia_PayForOrderBtn);
        Button dia_Cancel = (Button) createOrderDialog.findViewById(R.id.dia_CancelButton);

        dia_Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createOrderDialog.dismiss();
            }
        });

        // Отображаем диалоговое окно
        createOrderDialog.show();
    }

    /**
     * Replaces this screen with the discount card form; addToBackStack lets Back return here,
     * which creates the view again and so reloads the profile.
     */
    @OnClick(R.id.add_card)
    void onAddCardClicked() {
        if(getActivity()!=null && !isDetached()) {
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new AddDiscountCardFragment()).addToBackStack(null).commit();
        }
    }

    /**
     * Both patient views lead here; after Back, setBasketInfo reads the choice again from
     * "patient_chosed_prefs" when this view is recreated.
     */
    @OnClick({R.id.calc_choose_patient,R.id.patient_holder})
    void onAddPatientClicked() {
        if(getActivity()!=null && !isDetached()) {
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, PatientFragment.instance()).addToBackStack(null).commit();
        }
    }

    /**
     * Refuses to order without a chosen patient; otherwise shows the progress dialog while leaving
     * the layout visible (false), gets a token and posts the order model.
     */
    @OnClick(R.id.zakaz1)
    void onCreateOrderClicked() {
       if(!Hawk.contains("patient_chosed_prefs")){
           Toast.makeText(getActivity(), "Нужно выбрать пациента.", Toast.LENGTH_SHORT).show();
       }
        else{

           showDialog(false);
           TokenUtility.getTokenAsync(new TokenUtility.TokenCallback() {
               @Override
               public void onTokenReceived(String token) {
                   // getOrderModel runs inside the token callback, so it reads the basket and Hawk
                   // values as they are at that moment, not at tap time.
                   ApiFacade.instance().api.addOrder(token, getOrderModel()).enqueue(new Callback<GetFullOrderResponse>() {
                       @Override
                       public void onResponse(Call<GetFullOrderResponse> call, Response<GetFullOrderResponse> response) {
                               hideDialog(false);
                               // Only a created order (200) empties the basket; any other status
                               // keeps it and shows the same message as a failed request.
                               if (response.code() != ApiConstants.CODE_OK) {
                                   if(getActivity()!=null && !isDetached()) {
                                       Toast.makeText(getActivity(), getString(R.string.add_order_fail), Toast.LENGTH_SHORT).show();
                                   }
                                   return;
                               }
                               Realm mRealm = Realm.getDefaultInstance();
                               mRealm.executeTransaction(new Realm.Transaction() {
                                   @Override
                                   public void execute(Realm realm) {
                                       // Deletes every Service row, not only those with isInBasket
                                       // true.
                                       realm.delete(Service.class);
                                   }
                               });
                               mRealm.close();
                               // The order is made even if the user has left; the orders list
                               // opens only while this screen is still attached.
                               if(getActivity()!=null && !isDetached()) {
                                   ((MainActivity) getActivity()).openFragmentInclusive(new OrdersFragment(), null);
                               }
                       }

                       @Override
                       public void onFailure(Call<GetFullOrderResponse> call, Throwable t) {
                           hideDialog(false);
                           if(getActivity()!=null && !isDetached()) {
                               Toast.makeText(getActivity(), getString(R.string.add_order_fail), Toast.LENGTH_SHORT).show();
                           }
                       }
                   });
               }

               @Override
               public void onTokenFailed() {
                   hideDialog(false);
                   MessageDialog.showAlert(getContext(), new MessageDialog.DialogCallback() {
                       @Override
                       public void onRetry() {
                           // Retry repeats the whole click, including the patient check.
                           onCreateOrderClicked();
                       }
                   });
               }
           });


       }
    }


    /**
     * Prepares a cancelable, title-less dialog from calc_dialog and points its empty-state button
     * at onEmptyDialogClicked; the dialog is built here but not shown.
     */
    private void setPopup() {
        mChoseDialog = new Dialog(getActivity());
        mChoseDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mChoseDialog.setContentView(R.layout.calc_dialog);
        mChoseDialog.setCancelable(true);

        mListView = (ListView) mChoseDialog.findViewById(R.id.main_restaurant_dialog_view_listview);
        mEmptyView = (TextView) mChoseDialog.findViewById(R.id.calc_dialog_empty);
        mButton = (Button) mChoseDialog.findViewById(R.id.calc_dialog_empty_button);
        mButton.setOnClickListener(onEmptyDialogClicked);
    }

    /**
     * Opens AddPatient with the argument "from" set to "calculator", then closes the chooser
     * dialog if it is showing.
     */
    View.OnClickListener onEmptyDialogClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AddPatient fragment = new AddPatient();
            Bundle mBundle = new Bundle();
            mBundle.putString("from", "calculator");
            fragment.setArguments(mBundle);
            getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_container, fragment)
                    .addToBackStack(null)
                    .commit();

            if (mChoseDialog != null && mChoseDialog.isShowing()) {
                mChoseDialog.dismiss();
            }

        }
    };

    /**
     * Puts the name on the prompt; a blank or whitespace-only name, for example "  ", is replaced
     * with an empty string.
     */
    private void setChosenPatient(String fulName) {
        if (mChoosePatient != null) {
            mChoosePatient.setText(fulName);
        }
        if (fulName.trim().isEmpty()) {
            mChoosePatient.setText("");
        }
    }


    /**
     * Each basket row becomes one service line with quantity 1, so two rows give two entries
     * rather than one entry with quantity 2. Both Hawk keys must hold values before this is
     * called, because their id fields are read directly.
     */
    public AddOrderModel getOrderModel(){
        AddOrderModel mModel = new AddOrderModel();
        Branch mBranch = Hawk.get("branch_key");
        Patient mChosenPatient = Hawk.get("patient_chosed_prefs");
        Realm mRealm = Realm.getDefaultInstance();
        RealmResults<Service> items = mRealm.where(Service.class).equalTo("isInBasket", true).findAll();
        // Unmanaged copies again, as in setRecyclerData, so the Realm can be closed right after.
        List<Service> mItems = mRealm.copyFromRealm(items);
        mRealm.close();

        ArrayList<AddOrderServiceModel> mServices = new ArrayList<>();


        mModel.branch_id =  mBranch.id;
        mModel.patient_id = mChosenPatient.id;

       for(int i =0; i<mItems.size(); i++){
           AddOrderServiceModel mService = new AddOrderServiceModel();
           mService.quantity = 1;
           mService.service_id = mItems.get(i).getId();
           mServices.add(mService);
       }
        mModel.services = mServices;



        return mModel;
    }

    /**
     * The dialog is created once and reused; a call while it is already showing does nothing, so
     * the layout is hidden only by the call that shows it, and only when isUiHide is true
     * (loadData passes true, the order flow false).
     */
    private void showDialog(boolean isUiHide) {

            if(mDialog ==null){
                mDialog = new ProgressDialog(getActivity());
                mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mDialog.setMessage(getString(R.string.please_wait));
            }

            if (!mDialog.isShowing()) {
                mDialog.show();
                if(isUiHide){
                    mRelativeLayout.setVisibility(View.GONE);
                }

            }

    }

    /**
     * Expects showDialog to have created mDialog first; callers pass the same flag they gave
     * showDialog, so the layout is restored only in the flow that hid it.
     */
    private void hideDialog(boolean isUiHide) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
                if(isUiHide){
                    mRelativeLayout.setVisibility(View.VISIBLE);
                }

            }

    }

}
