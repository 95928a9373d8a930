/*
 * Result list screen: onCreate only inflates its layout and keeps references to the list view and
 * its progress bar, setting no adapter, data or visibility on either.
 */
package ru.seldaza.authorization;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.ProgressBar;

import ru.seldaza.R;

public class ResultList extends Activity {
	private Context mContext;
	private SQLiteDatabase mDb;
	private String TAG = "ResultList ";
	private Cursor cursor;
	private ProgressBar pbar;
	private ListView lv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.auth_result_list);
		mContext = this;
		lv = (ListView)findViewById(R.id.dscr_list);
		pbar = (ProgressBar)findViewById(R.id.dscr_pbar);
	}
	}
