/*
 * Binds this tab's RecyclerView, ProgressBar and shop Button by id in the given source, failing if
 * any of them is missing. The shop button's clicks reach onShopClicked through
 * DebouncingOnClickListener, which ignores further clicks until the current one has been handled.
 * unbind clears the three fields to null, while the click listener stays attached to the view.
 */
package ru.seldaza.tab_activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import ru.seldaza.R;

public class Tab_srochn$$ViewBinder<T extends Tab_srochn> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.srch_pBar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.srch_pBar, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.shop, "field 'mShopBtn' and method 'onShopClicked'");
    target.mShopBtn = finder.castView(view, R.id.shop, "field 'mShopBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onShopClicked();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.mProgressBar = null;
    target.mShopBtn = null;
  }
}
