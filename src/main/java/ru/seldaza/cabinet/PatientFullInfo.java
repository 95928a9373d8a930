/*
 * Shows one patient's names, gender and birthday in editable form and sends the edited values to
 * the server. The patient arrives as a parcelable argument from instance(), is read in onCreate
 * and fills the views in onCreateView. Tapping the birthday opens a nested date picker, and the
 * chosen date is written back through a DatePickerInterface callback. Saving fetches a token
 * asynchronously, submits the change for the patient's id and, on success, leaves the screen by
 * popping the back stack.
 */
package ru.seldaza.cabinet;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.Calendar;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.seldaza.R;
import ru.seldaza.api.ApiFacade;
import ru.seldaza.api.TokenUtility;
import ru.seldaza.constants.ApiConstants;
import ru.seldaza.events.MessageDialog;
import ru.seldaza.models.Patient;

public class PatientFullInfo extends Fragment {
    private static final String TAG = "PatientFullInfo";

    @Bind(R.id.first_name)
    TextView mFirstName;
    @Bind(R.id.last_name)
    TextView mLastName;
    @Bind(R.id.birthday)
    EditText mBirthDay;
    @Bind(R.id.middle_name)
    TextView mMiddleName;
    @Bind(R.id.sex)
    RadioGroup mSex;
    @Bind(R.id.save)
    Button mSaveButton;
    @Bind(R.id.men_radio)
    RadioButton mMenRadioButton;
    @Bind(R.id.women_radio)
    RadioButton mWomenRadioButton;

    private Patient mPatient;
    private DatePickerInterface mCallback;

    /**
     * Use this factory rather than the constructor: the patient travels in the arguments bundle
     * under "patient_extra", which the system keeps when it recreates the fragment.
     */
    public static PatientFullInfo instance(Patient patient){
        PatientFullInfo fragment = new PatientFullInfo();
        Bundle mBundle = new Bundle();
        mBundle.putParcelable("patient_extra", patient);
        fragment.setArguments(mBundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // populateViews reads mPatient's fields, so this screen needs to be created through
        // instance().
        if (getArguments() != null){
            mPatient = getArguments().getParcelable("patient_extra");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.patient_full_info, container, false);
        // Binding must come before populateViews, which writes into the bound fields.
        ButterKnife.bind(this, view);
        populateViews();

        // A new callback is built with every new view and writes into mBirthDay at call time. For
        // example, populateSetDate(1990, 3, 7) gives "07.03.1990", and a day or month of 10 or
        // more gets no leading zero.
        mCallback = new DatePickerInterface() {
            @Override
            public void populateSetDate(int year, int month, int day) {
                String d = Integer.toString(day);
                String m = Integer.toString(month);
                if (month <= 9 ) m = "0" + m;
                if (day <= 9) d = "0" + d;
                mBirthDay.setText(d + "." + m + "." + year);
            }
        };
        // A picker that the system restored with this screen lost its callback; it gets this one.
        DatePickerFragment picker = (DatePickerFragment) getChildFragmentManager().findFragmentByTag("DatePicker");
        if (picker != null) picker.setCallback(mCallback);

        return view;

    }

    private void populateViews(){

        mFirstName.setText(mPatient.first_name);
        mLastName.setText(mPatient.last_name);
        mMiddleName.setText(mPatient.middle_name);

        // Gender "m" or "w" in either case checks the matching radio button; any other value,
        // including null, leaves both unchecked.
        if ("m".equalsIgnoreCase(mPatient.gender)){
            mMenRadioButton.setChecked(true);
        } else if ("w".equalsIgnoreCase(mPatient.gender)){
            mWomenRadioButton.setChecked(true);
        }

        mBirthDay.setText(mPatient.birthday);
        mBirthDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerFragment newFragment = new DatePickerFragment();
                newFragment.setCallback(mCallback);
                // onCreateView searches the child manager for the "DatePicker" tag to reattach the
                // callback after recreation.
                newFragment.show(getChildFragmentManager(), "DatePicker");
            }
        });

    }

    @OnClick(R.id.save)
    void onSaveClicked(){
        // Values are read at tap time, so a retry from the error dialog calls this method again
        // and sends whatever the fields hold then.
        final String firstName = mFirstName.getText().toString();
        final String middleName = mMiddleName.getText().toString();
        final String lastName = mLastName.getText().toString();
        final String birthDay = mBirthDay.getText().toString();
        final String sex;
        // Any state other than the men button being checked, including neither button checked, is
        // sent as "w".
        if (mMenRadioButton.isChecked()) sex = "m";
        else sex = "w";

        TokenUtility.getTokenAsync(new TokenUtility.TokenCallback() {
            @Override
            public void onTokenReceived(String token) {
                ApiFacade.instance().api.changePatient(token, "application/json",
                        mPatient.id, ApiConstants.patientMap(firstName, middleName, lastName, birthDay, sex))
                        .enqueue(new Callback<Patient>() {
                            @Override
                            public void onResponse(Call<Patient> call, Response<Patient> response) {
                                // The reply can arrive after the user has left this screen;
                                // without an activity there is nothing to pop or to show a toast
                                // in.
                                if (getActivity() == null || isDetached()) return;
                                if (response.code() == ApiConstants.CODE_OK){
                                    // Only ApiConstants.CODE_OK counts as success; any other
                                    // status keeps the user on this screen with a short message.
                                    getActivity().getSupportFragmentManager().popBackStackImmediate();
                                } else {
                                    Toast.makeText(getActivity(), "Не удалось изменить пациента", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFailure(Call<Patient> call, Throwable t) {
                                Log.d(TAG, "onFailure: ");
                                // A network failure, like a token failure below, offers a retry
                                // that reruns the whole save, starting with a fresh token request.
                                MessageDialog.showAlert(getContext(), new MessageDialog.DialogCallback() {
                                    @Override
                                    public void onRetry() {
                                        onSaveClicked();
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
                        onSaveClicked();
                    }
                });
            }
        });
    }

    /**
     * Receives the picked date with a one-based month, because DatePickerFragment converts the
     * month before calling.
     */
    public interface DatePickerInterface {
        public void populateSetDate(int yyyy, int mm, int dd);
    }


    /**
     * Static, so the fragment manager can recreate it from its class alone.
     */
    public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        // instance of interface here...
        DatePickerInterface mCallback;

        public void setCallback(DatePickerInterface listener) {
            this.mCallback = listener;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Calendar c = Calendar.getInstance();
            int yy = c.get(Calendar.YEAR);
            int mm =c.get(Calendar.MONTH);
            int dd = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            DatePickerDialog picker = new DatePickerDialog(getActivity(), this, yy, mm, dd);
            // Opens on 1 January 2000 instead of today.
            picker.updateDate(2000, Calendar.JANUARY, 1);// 2000 = base date
            // setMaxDate with the current time keeps future days out of reach, so the picked
            // birthday is never later than the day it is picked.
            picker.getDatePicker().setMaxDate(new Date().getTime()); // current date
            return picker;
        }

        // when we click OK button...
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // DatePicker months run 0 to 11, so the +1 passes 1 to 12 on; for example, March
            // arrives as 2 and leaves as 3. mCallback must be set before the user confirms.
            mCallback.populateSetDate(year, month+1, day);
        }
    }
}
