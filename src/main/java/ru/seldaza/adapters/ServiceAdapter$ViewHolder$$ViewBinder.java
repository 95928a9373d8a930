/*
 * Connects the title, duration, cost and checkbox views of a service row to the fields of
 * ServiceAdapter.ViewHolder. bind looks up each view as required by resource id in the source and
 * casts it to the field's type, so a missing id fails here, and unbind sets the four fields back
 * to null.
 */
package ru.seldaza.adapters;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import ru.seldaza.R;

public class ServiceAdapter$ViewHolder$$ViewBinder<T extends ru.seldaza.adapters.ServiceAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.duration, "field 'mDuration'");
    target.mDuration = finder.castView(view, R.id.duration, "field 'mDuration'");
    view = finder.findRequiredView(source, R.id.cost, "field 'mCost'");
    target.mCost = finder.castView(view, R.id.cost, "field 'mCost'");
    view = finder.findRequiredView(source, R.id.checkBox, "field 'mCheckBox'");
    target.mCheckBox = finder.castView(view, R.id.checkBox, "field 'mCheckBox'");
  }

  @Override public void unbind(T target) {
    target.mTitle = null;
    target.mDuration = null;
    target.mCost = null;
    target.mCheckBox = null;
  }
}
