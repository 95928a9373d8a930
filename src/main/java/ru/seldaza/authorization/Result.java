/*
 * Quick-result lookup form: the user gives an order number, a last name and a birth date chosen
 * from a picker, and the button stores them in the AUTH preferences with Login and Hash set to
 * empty strings. At least one of the three must be filled, and the date counts as filled only
 * through DateToServer, which the nested picker fragment sets. From one pick the fragment writes
 * two formats: dd.MM.yyyy into the visible field and yyyy-MM-dd into DateToServer. The progress
 * bar is shown when the click starts and hidden on both branches.
 */
package ru.seldaza.authorization;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

import ru.seldaza.R;
import ru.seldaza.VVEL;

public class Result extends Activity {
	private Context mContext;
	private SQLiteDatabase mDb;
	private EditText nOrder, lName;
	/**
	 * The static date-picker fragment writes the chosen date into it through its activity.
	 */
	private EditText bDate;
	private String TAG = "FastResult ";
	private Button rList;
	private ProgressBar PBar;
	private String TABLE_RESULT = "getOrderResultFast";
	private String RESULT_NUM = "ResultNum";
	private String RESULT_RESEARCH = "result_research";
	private String RESULT_ALLOW = "allowable_value";
	private String RESULT_NAME_RESEARCH = "name_research";
	private String RESULT_PROFILE_NAME = "profile_name_research";
	private String RESULT_IZMERENIE = "EdIzmerenia";

	private TextView Warning;
	/**
	 * Static, so the date-picker fragment can write it; cleared when the screen opens anew (kept
	 * when it is re-created), "" means no date chosen.
	 */
	private static String DateToServer = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.auth_getresult);
		mContext = this;
		if (savedInstanceState == null) {
			DateToServer = "";
		}

		nOrder = (EditText) findViewById(R.id.fastres_order);
		bDate = (EditText) findViewById(R.id.fastres_date);
		bDate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A new fragment is made per tap and reaches this activity through getActivity to
				// fill bDate.
				DialogFragment newFragment = new FastResultDatePickerFragment();
				newFragment.show(getFragmentManager(), "DatePicker");
			}
		});
		lName = (EditText) findViewById(R.id.fastres_name);
		Warning = (TextView) findViewById(R.id.fastres_Warning);
		Warning.setVisibility(View.GONE);
		PBar = (ProgressBar) findViewById(R.id.fastres_pBar);
		PBar.setVisibility(View.GONE);
		rList = (Button) findViewById(R.id.fastres_getRes);
		rList.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The bar is shown before validation and hidden again once the fields are checked
				// and, if any is filled, the query is kept.
				PBar.setVisibility(View.VISIBLE);
				try {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The date is judged by DateToServer rather than by the text in bDate, so only a
				// date set through the picker counts.
				if (nOrder.getText().toString().equals("") && lName.getText().toString().equals("")
						&& DateToServer.equals("")) {
					VVEL.tMaker(mContext, "Не заполнено поле");
					PBar.setVisibility(View.GONE);
				} else {

					// apply writes asynchronously; OrdNum, BDay and LName are stored as entered,
					// so blank fields are saved as empty strings.
					SharedPreferences auth = mContext.getSharedPreferences("AUTH", Context.MODE_PRIVATE);
					SharedPreferences.Editor edit = auth.edit();
					edit.putString("Login", "");
					edit.putString("Hash", "");
					edit.putString("OrdNum", nOrder.getText().toString());
					edit.putString("BDay", DateToServer);
					edit.putString("LName", lName.getText().toString());
					edit.apply();
					PBar.setVisibility(View.GONE);

				}
			}
		});
	}

	public static class FastResultDatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			Calendar c = Calendar.getInstance();
			int yy = c.get(Calendar.YEAR);
			int mm = c.get(Calendar.MONTH);
			int dd = c.get(Calendar.DAY_OF_MONTH);

			DatePickerDialog picker = new DatePickerDialog(getActivity(), this, yy, mm, dd);
			// Opens on 1 January 2000 rather than today.
			picker.updateDate(2000, Calendar.JANUARY, 1);
			// Dates after the current moment cannot be picked.
			picker.getDatePicker().setMaxDate(new Date().getTime());
			return picker;
		}

		@Override
		public void onDateSet(DatePicker view, int yy, int mm, int dd) {
			// DatePickerDialog months are zero-based, so one is added here; populateSetDate
			// expects 1 to 12.
			populateSetDate(yy, mm + 1, dd);
		}

		/**
		 * Pads day and month to two digits and writes both formats. Picking 5 March 1990 arrives
		 * as (1990, 2, 5), becomes month 3, and yields 05.03.1990 in the field and 1990-03-05 in
		 * DateToServer.
		 */
		public void populateSetDate(int year, int month, int day) {
			String d = Integer.toString(day);
			String m = Integer.toString(month);
			if (month <= 9) {
				m = "0" + m;
			}
			if (day <= 9) {
				d = "0" + d;
			}
			((Result) getActivity()).bDate.setText(d + "." + m + "." + year);
			DateToServer = year + "-" + m + "-" + d;
		}

	}

}
