/*
 * Looks up the sticky_title view under the source and stores it as a
 * CalculatorAdapter.StickyViewHolder's header field, then sets that field back to null on unbind.
 */
package ru.seldaza.adapters;

import android.view.View;

import butterknife.ButterKnife;

import ru.seldaza.R;

public class CalculatorAdapter$StickyViewHolder$$ViewBinder<T extends CalculatorAdapter.StickyViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sticky_title, "field 'mHeader'");
    target.mHeader = finder.castView(view, R.id.sticky_title, "field 'mHeader'");
  }

  @Override
  public void unbind(T target) {
    target.mHeader = null;
  }
}
