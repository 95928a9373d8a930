/*
 * Lists patients in a RecyclerView, each row showing a full name and a formatted birthday. The
 * adapter uses the caller's list as given, so changes made to that list elsewhere reach the rows
 * only once the RecyclerView is told of them. Tapping either text in a row passes that Patient to
 * the iPatientAdapterInterface callback.
 */
package ru.seldaza.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import ru.seldaza.R;
import ru.seldaza.models.Patient;

public class PatientAdapter extends RecyclerView.Adapter<PatientAdapter.ViewHolder> {

    private ArrayList<Patient> mPatients;
    private iPatientAdapterInterface mCallback;


    public PatientAdapter(ArrayList<Patient> patients, iPatientAdapterInterface callback) {
        mPatients = patients;
        mCallback = callback;
    }

    @Override
    public PatientAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.patient_item, viewGroup, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(PatientAdapter.ViewHolder itemViewHolder, int position) {
        itemViewHolder.bind(mPatients.get(position));
    }

    @Override
    public int getItemCount() {
        return mPatients.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.full_name)
        TextView mFullName;
        @Bind(R.id.birthday)
        TextView mBirthday;


        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(final Patient patient) {
            mFullName.setText(getFullname(patient));
            mBirthday.setText(getBirthDayString(patient));

            // Both views get the same action, so a tap on the name or on the birthday has the same
            // effect.
            mFullName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mCallback.onPatientClicked(patient);
                }
            });
            mBirthday.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mCallback.onPatientClicked(patient);
                }
            });
        }

        /**
         * Reads the stored date as year-month-day and rewrites it as day, full month name and year
         * in the device's default locale, so "1990-03-05" becomes "05 March 1990" under an English
         * locale. A value that does not parse leaves the text empty.
         */
        private String getBirthDayString(Patient patient) {
            String birthday = patient.birthday;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat formatToDisplay = new SimpleDateFormat("dd MMMM yyyy");
            String result = "";
            try {
                Date date = sdf.parse(birthday);
                result = formatToDisplay.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return result;
        }

        /**
         * Joins the parts surname first, then first name, then middle name, separated by single
         * spaces.
         */
        private String getFullname(Patient patient) {
            return patient.last_name + " " + patient.first_name + " " + patient.middle_name;
        }
    }

    public interface iPatientAdapterInterface {
        public abstract void onPatientClicked(Patient patient);
    }

}
