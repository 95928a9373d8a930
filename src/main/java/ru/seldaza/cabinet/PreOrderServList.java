/*
 * Shows a list view and a progress bar from the order_serv_list layout, keeping references to both
 * and to the host activity. onCreate stores the activity, and onCreateView inflates the layout and
 * looks up the two views.
 */
package ru.seldaza.cabinet;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import java.util.ArrayList;

import ru.seldaza.R;
import ru.seldaza.StaticResources.PreOrderServItems;

public class PreOrderServList extends Fragment {

	private ListView ll;
	private ArrayList<PreOrderServItems> Additems;
	private ProgressBar PBar;
	private PreOrderServItems PoI;
	private Context mContext;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try
		{
			// Read once in onCreate, after attachment, so mContext is the activity hosting the
			// fragment at creation.
			mContext = getActivity();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container,
					Bundle savedInstanceState)
	{
			View view = inflater.inflate (R.layout.order_serv_list, container, false);
			ll = (ListView) view.findViewById(R.id.orderlist_dialog_lv);
			PBar = (ProgressBar) view.findViewById(R.id.orderlist_dialog_pBar);
			return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		}
}
