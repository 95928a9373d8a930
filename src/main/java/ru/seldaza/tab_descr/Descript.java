/*
 * Displays the text stored under "description" in the private "ID" shared preferences, rendered as
 * HTML or, if that fails, as plain text. onAttach keeps the activity as the context, and
 * onCreateView uses it to open the preferences, so the fragment must be attached before its view
 * is created.
 */
package ru.seldaza.tab_descr;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ru.seldaza.R;

public class Descript extends Fragment {
    Context mContext;
    TextView dText;
    private View TitleText;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dscr_text, container, false);
        dText = (TextView) rootView.findViewById(R.id.descrText);
        TitleText = rootView.findViewById(R.id.descrTitle);
        SharedPreferences identificator = mContext.getSharedPreferences("ID", Context.MODE_PRIVATE);
        // A missing key yields an empty string, which leaves the text view blank.
        String dscr = identificator.getString("description", "");
        try {
            dText.setText(Html.fromHtml(dscr));
        } catch (Exception e) {
            e.printStackTrace();
            dText.setText(dscr);
        }
        return rootView;
    }
}
