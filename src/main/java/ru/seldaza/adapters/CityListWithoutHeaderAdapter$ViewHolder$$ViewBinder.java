/*
 * Finds the title view under the source and stores it in a
 * CityListWithoutHeaderAdapter.ViewHolder's title field, then clears it on unbind; a missing view
 * makes the lookup fail.
 */
package ru.seldaza.adapters;

import android.view.View;

import butterknife.ButterKnife;

import ru.seldaza.R;

public class CityListWithoutHeaderAdapter$ViewHolder$$ViewBinder<T extends CityListWithoutHeaderAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
  }

  @Override
  public void unbind(T target) {
    target.mTitle = null;
  }
}
