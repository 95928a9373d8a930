/*
 * Attaches the services screen's pager, tab strip and app bar to the target fragment by resource
 * id, casting each required view to its field type; unbind clears the same three fields so the
 * fragment holds no views after its view is gone.
 */
package ru.seldaza.fragments;

import android.view.View;

import butterknife.ButterKnife;

import ru.seldaza.R;

public class LabUslugiFragment$$ViewBinder<T extends LabUslugiFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ServContainer, "field 'mViewPager'");
        target.mViewPager = finder.castView(view, R.id.ServContainer, "field 'mViewPager'");
        view = finder.findRequiredView(source, R.id.ServTabs, "field 'tabLayout'");
        target.tabLayout = finder.castView(view, R.id.ServTabs, "field 'tabLayout'");
        view = finder.findRequiredView(source, R.id.ServAppbar, "field 'AppBar'");
        target.AppBar = finder.castView(view, R.id.ServAppbar, "field 'AppBar'");
    }

    @Override
    public void unbind(T target) {
        target.mViewPager = null;
        target.tabLayout = null;
        target.AppBar = null;
    }
}
