/*
 * Binds the detail fragment's views. bind finds each required view in the source by its resource
 * id, casts it and stores it in the target field with the same name. unbind sets those same five
 * fields back to null. Each lookup passes a text naming the field, which the finder puts into the
 * error it raises when a required view is missing.
 */
package ru.seldaza.fragments;

import android.view.View;

import butterknife.ButterKnife;

import ru.seldaza.R;

public class DetailServiceFragment$$ViewBinder<T extends DetailServiceFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
        target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
        view = finder.findRequiredView(source, R.id.duration, "field 'mDuration'");
        target.mDuration = finder.castView(view, R.id.duration, "field 'mDuration'");
        view = finder.findRequiredView(source, R.id.price, "field 'mPrice'");
        target.mPrice = finder.castView(view, R.id.price, "field 'mPrice'");
        view = finder.findRequiredView(source, R.id.about, "field 'mAbout'");
        target.mAbout = finder.castView(view, R.id.about, "field 'mAbout'");
        view = finder.findRequiredView(source, R.id.order, "field 'mOrderBtn'");
        target.mOrderBtn = finder.castView(view, R.id.order, "field 'mOrderBtn'");
    }

    @Override
    public void unbind(T target) {
        target.mTitle = null;
        target.mDuration = null;
        target.mPrice = null;
        target.mAbout = null;
        target.mOrderBtn = null;
    }
}
