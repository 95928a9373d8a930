/*
 * Looks up the RecyclerView and ProgressBar by id in the given source and assigns them to the
 * fragment's fields. findRequiredView fails when an id is absent, and its message names the field.
 * unbind sets both fields back to null.
 */
package ru.seldaza.otdel;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import ru.seldaza.R;

public class Otdel_Map_List$$ViewBinder<T extends Otdel_Map_List> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.list, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.progress_bar, "field 'mProgressBar'");
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.mProgressBar = null;
  }
}
