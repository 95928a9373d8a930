/*
 * Inflates the pre-order layout and gives its list view the scAdapter field, keeping the empty
 * text view only as a local. Inside the try it also takes the activity's fragment manager, opens a
 * transaction, creates a PreOrderServList and reads the arguments, storing each in a field. Any
 * exception there is printed, and the inflated view is still returned.
 */
package ru.seldaza.cabinet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import ru.seldaza.R;

public class PreOrderList extends Fragment{

    private static final String TAG = "PreOrderList";
    private PreOrderServList servListFr;
    private ListView listview;
    private ListView ll;
    private SimpleCursorAdapter scAdapter;
    private Bundle bundle;
	private BroadcastReceiver loadView;
	private FragmentManager manager;
	private FragmentTransaction tr;
	private Context mContext;
	private String SelectedItem = "";
	private boolean listClicked = false;

	/**
	 * Not final, so this is one static value shared by every instance of the class.
	 */
	public static String RECIEVER_DIALOG_SHOW_LIST = "reciever_dialog_show_list";

	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState)
	    {
	        View view = inflater.inflate (R.layout.preorder_list, container, false);
	        listview = (ListView) view.findViewById(R.id.preorder_lv);
		    TextView empty = (TextView) view.findViewById(R.id.preorder_empty);

	        try
	        {
	            
		            // getActivity() is set here because onCreateView runs only while the fragment
		            // is attached.
		            manager = getActivity().getSupportFragmentManager();
		    		tr = manager.beginTransaction();
		    		servListFr = new PreOrderServList();
		    		bundle = getArguments();
		            String[] from = new String[] { "num" };
		            int[] to = new int[] {R.id.setOrderText};
		            
		            listview.setAdapter(scAdapter);
	        }
	        catch (Exception e)
	        {
	        	e.printStackTrace();
	        }
	        return view;
	    }
}
