/*
 * Inflates the dscr_prep layout and keeps its prepText view in pText, leaving that view's content
 * as the layout defines it.
 */
package ru.seldaza.tab_descr;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ru.seldaza.R;

public class Prepare extends Fragment {
    TextView pText;

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false for attachToRoot leaves adding the view to the container to the fragment
        // manager.
        View rootView = inflater.inflate (R.layout.dscr_prep, container, false);
        pText = (TextView) rootView.findViewById (R.id.prepText);
        return rootView;
    }
}
