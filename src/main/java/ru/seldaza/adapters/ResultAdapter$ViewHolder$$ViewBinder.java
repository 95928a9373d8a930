/*
 * Connects the four views of a result row (name, result, reference values and description) to the
 * fields of ResultAdapter.ViewHolder. bind finds each required view by id in the source and casts
 * it to the field's type, failing with the field's name if one is missing, and unbind sets all
 * four back to null.
 */
package ru.seldaza.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import ru.seldaza.R;

public class ResultAdapter$ViewHolder$$ViewBinder<T extends ru.seldaza.adapters.ResultAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.service_name, "field 'mName'");
    target.mName = finder.castView(view, R.id.service_name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.service_result, "field 'mResult'");
    target.mResult = finder.castView(view, R.id.service_result, "field 'mResult'");
    view = finder.findRequiredView(source, R.id.service_norm, "field 'mNorm'");
    target.mNorm = finder.castView(view, R.id.service_norm, "field 'mNorm'");
    view = finder.findRequiredView(source, R.id.description, "field 'mDesc'");
    target.mDesc = finder.castView(view, R.id.description, "field 'mDesc'");
  }

  @Override public void unbind(T target) {
    target.mName = null;
    target.mResult = null;
    target.mNorm = null;
    target.mDesc = null;
  }
}
