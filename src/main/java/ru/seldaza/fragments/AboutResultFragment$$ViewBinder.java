/*
 * Looks up five views of an AboutResultFragment layout by id and stores them in the fragment's
 * fields, then sets those fields back to null on unbind.
 */
package ru.seldaza.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import ru.seldaza.R;

public class AboutResultFragment$$ViewBinder<T extends ru.seldaza.fragments.AboutResultFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the id is absent from source,
    // and castView checks the view against the field's type, so every id must exist in the layout
    // with a matching widget.
    view = finder.findRequiredView(source, R.id.orderNumber, "field 'mOrderNumber'");
    target.mOrderNumber = finder.castView(view, R.id.orderNumber, "field 'mOrderNumber'");
    view = finder.findRequiredView(source, R.id.date, "field 'mDate'");
    target.mDate = finder.castView(view, R.id.date, "field 'mDate'");
    view = finder.findRequiredView(source, R.id.patientFullName, "field 'mPatientFullName'");
    target.mPatientFullName = finder.castView(view, R.id.patientFullName, "field 'mPatientFullName'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.progress_bar, "field 'mProgressBar'");
  }

  @Override
  public void unbind(T target) {
    // After unbind the fragment's view fields are null, so any later use of them throws.
    target.mOrderNumber = null;
    target.mDate = null;
    target.mPatientFullName = null;
    target.mRecyclerView = null;
    target.mProgressBar = null;
  }
}
