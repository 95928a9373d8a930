/*
 * Attaches the name and birthday views of a patient row to a PatientAdapter.ViewHolder by resource
 * id, failing if either id is absent from the row, and unbind sets both fields back to null.
 */
package ru.seldaza.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import ru.seldaza.R;

public class PatientAdapter$ViewHolder$$ViewBinder<T extends ru.seldaza.adapters.PatientAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.full_name, "field 'mFullName'");
    target.mFullName = finder.castView(view, R.id.full_name, "field 'mFullName'");
    view = finder.findRequiredView(source, R.id.birthday, "field 'mBirthday'");
    target.mBirthday = finder.castView(view, R.id.birthday, "field 'mBirthday'");
  }

  @Override public void unbind(T target) {
    target.mFullName = null;
    target.mBirthday = null;
  }
}
