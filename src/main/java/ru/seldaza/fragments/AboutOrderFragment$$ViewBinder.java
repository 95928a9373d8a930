/*
 * Connects the views of AboutOrderFragment's layout to its fields and wires the confirm button.
 * bind looks up each id in the source with findRequiredView, which fails if the id is absent and
 * uses the description text in its error. It then casts the view to the field's type and assigns
 * it. The confirm button also gets a click listener that calls target.confirm_btn(). unbind sets
 * the same nine fields back to null. A new bound field therefore needs a matching line in both
 * methods.
 */
package ru.seldaza.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import ru.seldaza.R;

public class AboutOrderFragment$$ViewBinder<T extends AboutOrderFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.patient_name_full, "field 'mPatientFullname'");
    target.mPatientFullname = finder.castView(view, R.id.patient_name_full, "field 'mPatientFullname'");
    view = finder.findRequiredView(source, R.id.order_type, "field 'mOrderType'");
    target.mOrderType = finder.castView(view, R.id.order_type, "field 'mOrderType'");
    view = finder.findRequiredView(source, R.id.patient_holder, "field 'mPatientHolder'");
    target.mPatientHolder = finder.castView(view, R.id.patient_holder, "field 'mPatientHolder'");
    view = finder.findRequiredView(source, R.id.branch_holder, "field 'mBranchHolder'");
    target.mBranchHolder = finder.castView(view, R.id.branch_holder, "field 'mBranchHolder'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.confirm_btn, "field 'mConfirmBtn' and method 'confirm_btn'");
    target.mConfirmBtn = finder.castView(view, R.id.confirm_btn, "field 'mConfirmBtn'");
    // DebouncingOnClickListener ignores a second click that arrives before the first has been
    // handled, which limits duplicate confirm requests from a quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.confirm_btn();
      }
    });
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressbar'");
    target.mProgressbar = finder.castView(view, R.id.progress_bar, "field 'mProgressbar'");
    view = finder.findRequiredView(source, R.id.top_holder, "field 'mMainholder'");
    target.mMainholder = finder.castView(view, R.id.top_holder, "field 'mMainholder'");
    view = finder.findRequiredView(source, R.id.poi_address, "field 'mPoiAddress'");
    target.mPoiAddress = finder.castView(view, R.id.poi_address, "field 'mPoiAddress'");
  }

  /**
   * After this runs, any code in the fragment that reads these fields gets null.
   */
  @Override public void unbind(T target) {
    target.mPatientFullname = null;
    target.mOrderType = null;
    target.mPatientHolder = null;
    target.mBranchHolder = null;
    target.mRecyclerView = null;
    target.mConfirmBtn = null;
    target.mProgressbar = null;
    target.mMainholder = null;
    target.mPoiAddress = null;
  }
}
