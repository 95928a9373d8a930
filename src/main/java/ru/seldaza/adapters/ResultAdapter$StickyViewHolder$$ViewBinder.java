/*
 * Binds the header TextView of a sticky section header to ResultAdapter.StickyViewHolder's mHeader
 * by resource id, failing if it is missing, and unbind clears that field.
 */
package ru.seldaza.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import ru.seldaza.R;

public class ResultAdapter$StickyViewHolder$$ViewBinder<T extends ru.seldaza.adapters.ResultAdapter.StickyViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.header, "field 'mHeader'");
    target.mHeader = finder.castView(view, R.id.header, "field 'mHeader'");
  }

  @Override public void unbind(T target) {
    target.mHeader = null;
  }
}
