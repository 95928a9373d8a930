/*
 * Wires SearchActivity's views and click handlers into the activity. bind looks up each view by id
 * in the given source, casts it to the field's type and stores it in the target, and attaches
 * debounced click listeners that call the activity's shop and back-arrow handlers; unbind sets the
 * stored view fields back to null.
 */
package ru.seldaza.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import ru.seldaza.R;

public class SearchActivity$$ViewBinder<T extends SearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent from the source, so
    // every id bound here must exist in the layout the activity has set.
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.Search_pBar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.Search_pBar, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.SearchSetWord, "field 'SearchText'");
    target.SearchText = finder.castView(view, R.id.SearchSetWord, "field 'SearchText'");
    view = finder.findRequiredView(source, R.id.shop, "field 'mShopBtn' and method 'onShopButtonClicked'");
    target.mShopBtn = finder.castView(view, R.id.shop, "field 'mShopBtn'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap does
    // not call onShopButtonClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onShopButtonClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
    target.mEmptyView = finder.castView(view, R.id.empty_view, "field 'mEmptyView'");
    // The back arrow has no field, only a listener, so unbind has nothing to clear for it; unbind
    // also leaves the click listeners on the views.
    view = finder.findRequiredView(source, R.id.search_back_arrow, "method 'onBackArrowClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBackArrowClicked();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.mProgressBar = null;
    target.SearchText = null;
    target.mShopBtn = null;
    target.mEmptyView = null;
  }
}
