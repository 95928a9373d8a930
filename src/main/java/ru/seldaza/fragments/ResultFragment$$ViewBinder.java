/*
 * Wires the views of a ResultFragment layout into the fragment's fields and sends clicks on the
 * repeat button to onRepeatClicked. bind looks up each id in the source, failing if a required
 * view is absent, then casts it to the field's type and assigns it. unbind sets the same four
 * fields back to null.
 */
package ru.seldaza.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import ru.seldaza.R;

public class ResultFragment$$ViewBinder<T extends ResultFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.progress_bar, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.empty_view, "field 'mEmptyHolder'");
    target.mEmptyHolder = finder.castView(view, R.id.empty_view, "field 'mEmptyHolder'");
    // The description names both the field and the click method, so the error for a missing view
    // names both uses; the listener goes on the same view that fills mRepeatBtn.
    view = finder.findRequiredView(source, R.id.empty_repeat, "field 'mRepeatBtn' and method 'onRepeatClicked'");
    target.mRepeatBtn = finder.castView(view, R.id.empty_repeat, "field 'mRepeatBtn'");
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled, so a quick double tap does not start two loads.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onRepeatClicked();
      }
    });
  }

  /**
   * Only the fields are cleared; the click listener stays set on the view itself.
   */
  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.mProgressBar = null;
    target.mEmptyHolder = null;
    target.mRepeatBtn = null;
  }
}
