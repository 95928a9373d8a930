/*
 * Fills a FullOrderAdapter.MainServiceHolder's title, duration and cost fields from the views with
 * the matching ids under the source, and nulls the three fields on unbind. Each lookup fails if
 * its view is absent.
 */
package ru.seldaza.adapters;

import android.view.View;

import butterknife.ButterKnife;

import ru.seldaza.R;

public class FullOrderAdapter$MainServiceHolder$$ViewBinder<T extends FullOrderAdapter.MainServiceHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.duration, "field 'mDuration'");
    target.mDuration = finder.castView(view, R.id.duration, "field 'mDuration'");
    view = finder.findRequiredView(source, R.id.cost, "field 'mCost'");
    target.mCost = finder.castView(view, R.id.cost, "field 'mCost'");
  }

  @Override
  public void unbind(T target) {
    target.mTitle = null;
    target.mDuration = null;
    target.mCost = null;
  }
}
