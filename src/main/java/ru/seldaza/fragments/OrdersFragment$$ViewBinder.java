/*
 * Binds the orders screen's list, progress bar, empty placeholder and retry button to the target
 * fragment by resource id, casting each required view to its field type. The retry button also
 * gets a DebouncingOnClickListener that calls onRepeatClicked, so that method and the fields need
 * package access, not private. Debouncing ignores rapid repeat clicks. unbind clears the four
 * fields but leaves the listener on the view.
 */
package ru.seldaza.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import ru.seldaza.R;

public class OrdersFragment$$ViewBinder<T extends OrdersFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'");
        target.mProgressBar = finder.castView(view, R.id.progress_bar, "field 'mProgressBar'");
        view = finder.findRequiredView(source, R.id.empty_view, "field 'mEmptyHolder'");
        target.mEmptyHolder = finder.castView(view, R.id.empty_view, "field 'mEmptyHolder'");
        view = finder.findRequiredView(source, R.id.empty_repeat, "field 'mRepeatBtn' and method 'onRepeatClicked'");
        target.mRepeatBtn = finder.castView(view, R.id.empty_repeat, "field 'mRepeatBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onRepeatClicked();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mRecyclerView = null;
        target.mProgressBar = null;
        target.mEmptyHolder = null;
        target.mRepeatBtn = null;
    }
}
