/*
 * Abstract base fragment that gives subclasses an empty, overridable reload hook.
 */
package ru.seldaza.fragments;

import android.support.v4.app.Fragment;

public abstract class BaseServiceFragment extends Fragment {
    protected void onReloadRecyclerAdapter(){

    }
}
