/*
 * A fragment that shows a new-patient form, checks it on Save and sends it to the server. Save
 * validates the names and stores the chosen sex in GetPol. addPatient then waits for a token,
 * reads the fields and enqueues the request. On success it clears the form and posts an update
 * event. The nested date picker writes straight into the static bDate field, so it needs
 * onCreateView to have run first.
 */
package ru.seldaza.cabinet;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.seldaza.R;
import ru.seldaza.api.ApiFacade;
import ru.seldaza.api.TokenUtility;
import ru.seldaza.constants.ApiConstants;
import ru.seldaza.events.MessageDialog;
import ru.seldaza.events.UpdateRequestEvent;
import ru.seldaza.models.AddPatientResponse;

/**
 * Form for creating a patient. It checks the three name fields, maps the selected sex to "m" or
 * "w", and sends the data through ApiFacade with a freshly fetched token.
 */
public class AddPatient extends Fragment {
    private View view;
    private TextView Warning;
    private ProgressBar PBar;
    private EditText LName, FName, MName, City;
    private RadioButton pol;
    private RadioGroup radiogroup;
    private Button BtnSave;
    /**
     * Written on each Save tap before addPatient runs and read when the request is built; a retry
     * from the alert dialog reuses the value from the last tap.
     */
    private String GetPol = "";
    /**
     * Static so the static nested DatePickerFragment can reach it; it always points at the field
     * of the most recently created form.
     */
    private static EditText bDate;
    private boolean isFromCalculator = false;
    private String TAG = "AddPatient";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.patient_add, container, false);
        Warning = view.findViewById(R.id.pAdd_Warning);
        LName = view.findViewById(R.id.pAdd_LName);
        FName = view.findViewById(R.id.pAdd_FName);
        MName = view.findViewById(R.id.pAdd_MName);
        bDate = view.findViewById(R.id.pAdd_bDate);
        PBar = view.findViewById(R.id.pAdd_pBar);

        // Arguments are optional; a missing bundle or "from" key leaves isFromCalculator false.
        if (getArguments() != null) {
            String from = getArguments().getString("from");
            if (from != null && from.equals("calculator")) {
                isFromCalculator = true;
            }
        }

        radiogroup = view.findViewById(R.id.pAdd_radiogroup);
        BtnSave = view.findViewById(R.id.pAdd_BtnSave);
        City = view.findViewById(R.id.pAdd_city);

        bDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogFragment newFragment = new DatePickerFragment();
                // The child fragment manager ties the picker's lifecycle to this fragment rather
                // than to the activity.
                newFragment.show(getChildFragmentManager(), "DatePicker");
            }
        });

        BtnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are disabled before validation and turned back on in every exit path:
                // invalid names, a server answer, a network failure or a token failure.
                BtnSave.setClickable(false);
                PBar.setVisibility(View.VISIBLE);
                try {
                    // getActivity() or getView() can be null when the fragment is detached; the
                    // exception is only printed and the save goes on.
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Warning.setVisibility(View.GONE);
                boolean LNameCheck = false, FNameCheck = false, MNameCheck = false, CheckFio = false;
                // Validation uses trimmed text, but addPatient sends the untrimmed field text, so
                // surrounding spaces reach the server.
                LNameCheck = RegexHelper.isNameValid(LName.getText().toString().trim());
                FNameCheck = RegexHelper.isNameValid(FName.getText().toString().trim());
                MNameCheck = RegexHelper.isNameValid(MName.getText().toString().trim());

                int selectedId = radiogroup.getCheckedRadioButtonId();
                // The checked id is looked up in this fragment's own view.
                pol = view.findViewById(selectedId);
                // The sex is taken from the button's visible label. Any label other than exactly
                // "Мужской" maps to "w", so renaming the label in the layout changes what is sent.
                if (pol.getText().toString().equals("Мужской")) {
                    GetPol = "m";
                } else {
                    GetPol = "w";
                }

                if (LNameCheck && FNameCheck && MNameCheck) {
                    CheckFio = true;
                }

                // The button takes taps again only once the request is answered, so a second tap
                // cannot send the same patient twice.
                if (CheckFio) {
                    addPatient();
                } else {
                    PBar.setVisibility(View.GONE);
                    Warning.setVisibility(View.VISIBLE);
                    BtnSave.setClickable(true);
                }
            }
        });

        return view;
    }

    /**
     * The token is fetched first, and the request is built inside its callback. Field values are
     * therefore read when the token arrives, not when Save was tapped. Each retry calls this
     * method again from the top, so it gets a new token and the current field contents.
     */
    private void addPatient() {
        TokenUtility.getTokenAsync(new TokenUtility.TokenCallback() {
            @Override
            public void onTokenReceived(String token) {
                Call<AddPatientResponse> call = ApiFacade.instance().api.addPatient(
                        ApiConstants.patientMap(
                                FName.getText().toString(),
                                MName.getText().toString(),
                                LName.getText().toString(),
                                bDate.getText().toString(),
                                GetPol
                        ), token, "application/json");
                call.enqueue(new Callback<AddPatientResponse>() {
                    @Override
                    public void onResponse(Call<AddPatientResponse> call, Response<AddPatientResponse> response) {
                        // Only ApiConstants.CODE_OK counts as success. Any other status shows the
                        // same warning as invalid names and offers no retry dialog.
                        if (response.code() == ApiConstants.CODE_OK) {
                            // Only the name and date fields are emptied; the sex choice and City
                            // keep their values for the next patient.
                            clearViews();
                            // The user may have left the form before the answer came.
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), "Пациент успешно создан.", Toast.LENGTH_SHORT).show();
                            }
                            PBar.setVisibility(View.GONE);
                            Warning.setVisibility(View.GONE);
                            // Posted on the default EventBus with argument 0 so that subscribers
                            // elsewhere can refresh.
                            EventBus.getDefault().post(new UpdateRequestEvent(0));
                        } else {
                            PBar.setVisibility(View.GONE);
                            Warning.setVisibility(View.VISIBLE);
                        }
                        BtnSave.setClickable(true);
                        Log.d(TAG, "onResponse: ");
                    }

                    @Override
                    public void onFailure(Call<AddPatientResponse> call, Throwable t) {
                        Log.d(TAG, "onFailure: ");
                        BtnSave.setClickable(true);
                        MessageDialog.showAlert(getContext(), new MessageDialog.DialogCallback() {
                            @Override
                            public void onRetry() {
                                addPatient();
                            }
                        }, true);
                    }
                });
            }

            @Override
            public void onTokenFailed() {
                BtnSave.setClickable(true);
                MessageDialog.showAlert(getContext(), new MessageDialog.DialogCallback() {
                    @Override
                    public void onRetry() {
                        addPatient();
                    }
                }, true);
            }
        });
    }

    private void clearViews() {
        FName.setText("");
        MName.setText("");
        LName.setText("");
        bDate.setText("");
    }

    /**
     * Static, so it has no reference to the enclosing fragment and writes its result through the
     * static bDate field.
     */
    public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Calendar c = Calendar.getInstance();
            int yy = c.get(Calendar.YEAR);
            int mm = c.get(Calendar.MONTH);
            int dd = c.get(Calendar.DAY_OF_MONTH);

            final DatePickerDialog picker = new DatePickerDialog(
                    getActivity(),
                    this,
                    yy,
                    mm,
                    dd
            );
            // The constructor's today values are replaced, so the dialog opens on 1 January 2000.
            // The max date of now prevents future birth dates from being picked.
            picker.updateDate(2000, Calendar.JANUARY, 1);
            picker.getDatePicker().setMaxDate(new Date().getTime());
            return picker;
        }

        public void onDateSet(DatePicker view, int yy, int mm, int dd) {
            // DatePicker months are zero-based, so adding 1 gives the calendar month; for example,
            // January arrives as 0 and is passed on as 1.
            populateSetDate(yy, mm + 1, dd);
        }

        /**
         * Formats the date as dd.MM.yyyy, padding values up to 9 with a leading zero. For example,
         * (2000, 1, 5) gives "05.01.2000".
         */
        public void populateSetDate(int year, int month, int day) {
            String d = Integer.toString(day);
            String m = Integer.toString(month);
            if (month <= 9) m = '0' + m;
            if (day <= 9) d = '0' + d;
            bDate.setText(d + "." + m + "." + year);
        }
    }
}
