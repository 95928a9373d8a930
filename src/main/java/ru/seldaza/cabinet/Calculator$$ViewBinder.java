/*
 * Looks up each view of the Calculator screen in the given source by resource id, stores it in the
 * matching field of the target fragment and attaches click handlers that call the fragment's
 * methods; unbind later clears those fields. bind must run once the layout is inflated and before
 * any field is read, and after unbind the fields are null again. The choose-patient text and the
 * patient-holder text both lead to the same handler, and the order button gets a handler without
 * being kept in a field.
 */
package ru.seldaza.cabinet;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import ru.seldaza.R;

public class Calculator$$ViewBinder<T extends ru.seldaza.cabinet.Calculator> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, quoting the description string, if the id is absent from the source,
    // so every id used here must exist in the inflated layout; castView then gives the view the
    // field's declared type.
    view = finder.findRequiredView(source, R.id.calc_choose_patient, "field 'mChoosePatient' and method 'onAddPatientClicked'");
    target.mChoosePatient = finder.castView(view, R.id.calc_choose_patient, "field 'mChoosePatient'");
    // DebouncingOnClickListener drops rapid repeat taps, so one tap gives one doClick call into
    // the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddPatientClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.card_number, "field 'mCardNumber'");
    target.mCardNumber = finder.castView(view, R.id.card_number, "field 'mCardNumber'");
    view = finder.findRequiredView(source, R.id.add_card, "field 'mAddCard' and method 'onAddCardClicked'");
    target.mAddCard = finder.castView(view, R.id.add_card, "field 'mAddCard'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddCardClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.main_content, "field 'mCardHolder'");
    target.mCardHolder = finder.castView(view, R.id.main_content, "field 'mCardHolder'");
    view = finder.findRequiredView(source, R.id.patient_holder, "field 'mPatientHolder' and method 'onAddPatientClicked'");
    target.mPatientHolder = finder.castView(view, R.id.patient_holder, "field 'mPatientHolder'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddPatientClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.main_holder, "field 'mRelativeLayout'");
    target.mRelativeLayout = finder.castView(view, R.id.main_holder, "field 'mRelativeLayout'");
    // Only a listener is attached here; no field holds this view, so unbind has nothing to clear
    // for it.
    view = finder.findRequiredView(source, R.id.zakaz1, "method 'onCreateOrderClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCreateOrderClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // The listeners set in bind stay on the views; only the field references are dropped.
    target.mChoosePatient = null;
    target.mRecyclerView = null;
    target.mCardNumber = null;
    target.mAddCard = null;
    target.mCardHolder = null;
    target.mPatientHolder = null;
    target.mRelativeLayout = null;
  }
}
