/*
 * Binds the list, progress bar and shop button of a Tab_top100 layout to the fragment's fields and
 * sends shop-button clicks to onShopClicked. Each lookup fails if its id is missing, so the layout
 * must contain recycler_view, srch_pBar and shop. unbind nulls the three fields.
 */
package ru.seldaza.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import ru.seldaza.R;

public class Tab_top100$$ViewBinder<T extends Tab_top100> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.srch_pBar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.srch_pBar, "field 'mProgressBar'");
    // The same view fills mShopBtn and receives the click listener.
    view = finder.findRequiredView(source, R.id.shop, "field 'mShopBtn' and method 'onShopClicked'");
    target.mShopBtn = finder.castView(view, R.id.shop, "field 'mShopBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onShopClicked();
      }
    });
  }

  /**
   * Only the fields are cleared; the click listener stays on the view.
   */
  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.mProgressBar = null;
    target.mShopBtn = null;
  }
}
