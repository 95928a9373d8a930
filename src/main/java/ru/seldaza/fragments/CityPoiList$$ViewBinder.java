/*
 * Connects the branch-list layout to its fragment. bind finds the recycler view and progress bar
 * by id and stores both on the fragment; unbind sets both to null. No listeners are attached here.
 */
package ru.seldaza.fragments;

import android.view.View;

import butterknife.ButterKnife;

import ru.seldaza.R;

public class CityPoiList$$ViewBinder<T extends CityPoiList>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.progress_bar, "field 'mProgressBar'");
  }

  /**
   * Network callbacks that run after unbind will find these fields null.
   */
  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.mProgressBar = null;
  }
}
