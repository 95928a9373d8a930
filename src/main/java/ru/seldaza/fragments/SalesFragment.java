/*
 * Inflates a layout holding a WebView and loads the fixed discount page into it. On resume it sets
 * MainActivity's toolbar title and drawer entry when hosted there.
 */
package ru.seldaza.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import ru.seldaza.R;
import ru.seldaza.activities.MainActivity;

/**
 * The discount screen of the drawer: the lab's discount page in a WebView.
 */
public class SalesFragment extends Fragment {

    public static final String DISCOUNT_URL = "http://www.medlab.example/analysis/discount/";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sales, container, false);
        WebView webView = (WebView) view.findViewById(R.id.sales_webview);
        // With a WebViewClient set, links followed in the page open inside this WebView instead of
        // being handed to an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(DISCOUNT_URL);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setToolbarText(getString(R.string.fragment_title_discount));
            ((MainActivity) getActivity()).setNavDrawerSelection(MainActivity.FRAGMENT_SALES);
        }
    }
}
