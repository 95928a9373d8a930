/*
 * Connects an order row's views to the matching fields of an OrderAdapter.ViewHolder and later
 * releases them. bind looks up each of the five views by resource id in the given source and casts
 * it to the field's type, and unbind clears the same five fields.
 */
package ru.seldaza.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import ru.seldaza.R;

public class OrderAdapter$ViewHolder$$ViewBinder<T extends ru.seldaza.adapters.OrderAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a layout lacking any of these ids fails here with the quoted field
   * name in the message instead of leaving a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_order, "field 'mOrder'");
    target.mOrder = finder.castView(view, R.id.text_order, "field 'mOrder'");
    view = finder.findRequiredView(source, R.id.order_number, "field 'mOrderNumber'");
    target.mOrderNumber = finder.castView(view, R.id.order_number, "field 'mOrderNumber'");
    view = finder.findRequiredView(source, R.id.order_type, "field 'mOrderType'");
    target.mOrderType = finder.castView(view, R.id.order_type, "field 'mOrderType'");
    view = finder.findRequiredView(source, R.id.patient_name_full, "field 'mPatientFullName'");
    target.mPatientFullName = finder.castView(view, R.id.patient_name_full, "field 'mPatientFullName'");
    view = finder.findRequiredView(source, R.id.main_holder, "field 'mMainHolder'");
    target.mMainHolder = finder.castView(view, R.id.main_holder, "field 'mMainHolder'");
  }

  /**
   * Setting the fields to null drops the holder's references to the row's views.
   */
  @Override public void unbind(T target) {
    target.mOrder = null;
    target.mOrderNumber = null;
    target.mOrderType = null;
    target.mPatientFullName = null;
    target.mMainHolder = null;
  }
}
