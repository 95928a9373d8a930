/*
 * Connects PatientInfo's list, progress bar and empty-state fields to views found by id in the
 * inflated layout, and sends taps on the retry button inside the empty view to onEmptyBtnClicked.
 * unbind clears the three fields; the button has no field and is reached only through its
 * listener.
 */
package ru.seldaza.cabinet;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import ru.seldaza.R;

public class PatientInfo$$ViewBinder<T extends PatientInfo> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.progress_bar, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
    target.mEmptyView = finder.castView(view, R.id.empty_view, "field 'mEmptyView'");
    // This view has no field: findRequiredView still fails if the id is missing, and then only the
    // click listener is attached.
    view = finder.findRequiredView(source, R.id.empty_repeat, "method 'onEmptyBtnClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onEmptyBtnClicked();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.mProgressBar = null;
    target.mEmptyView = null;
  }
}
