/*
 * Binds the views of a MainActivity to its fields by resource id, and releases them again. bind
 * looks up each required view through the finder and casts it into its field. It also gives the
 * search icon a debounced click listener that calls onSearchClicked. unbind nulls the same six
 * fields.
 */
package ru.seldaza.activities;

import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import ru.seldaza.R;

public class MainActivity$$ViewBinder<T extends ru.seldaza.activities.MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string is what the finder puts in its error when the id is missing or the
    // cast fails.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.toolbarTitle, "field 'mToolbarTitle'");
    target.mToolbarTitle = finder.castView(view, R.id.toolbarTitle, "field 'mToolbarTitle'");
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'drawer'");
    target.drawer = finder.castView(view, R.id.drawer_layout, "field 'drawer'");
    view = finder.findRequiredView(source, R.id.nav_listview, "field 'mDrawerListView'");
    target.mDrawerListView = finder.castView(view, R.id.nav_listview, "field 'mDrawerListView'");
    view = finder.findRequiredView(source, R.id.nav_view, "field 'mNavigationView'");
    target.mNavigationView = finder.castView(view, R.id.nav_view, "field 'mNavigationView'");
    // This lookup serves both the field and the click method, so its description names both.
    view = finder.findRequiredView(source, R.id.toolbarSearch, "field 'mSearch' and method 'onSearchClicked'");
    target.mSearch = finder.castView(view, R.id.toolbarSearch, "field 'mSearch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSearchClicked();
      }
    });
  }

  /**
   * Only the fields set in bind are cleared; the listener stays on the view itself.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.mToolbarTitle = null;
    target.drawer = null;
    target.mDrawerListView = null;
    target.mNavigationView = null;
    target.mSearch = null;
  }
}
