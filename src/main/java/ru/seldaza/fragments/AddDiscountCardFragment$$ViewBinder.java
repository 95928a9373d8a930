/*
 * Connects the add-discount-card layout to its fragment. bind finds the two text inputs by id,
 * casts them and stores them on the fragment, then gives the add-card button a debounced listener
 * that calls the fragment's click handler. unbind clears both stored inputs.
 */
package ru.seldaza.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import ru.seldaza.R;

public class AddDiscountCardFragment$$ViewBinder<T extends AddDiscountCardFragment>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.order_number, "field 'mOrderNumber'");
    target.mOrderNumber = finder.castView(view, R.id.order_number, "field 'mOrderNumber'");
    view = finder.findRequiredView(source, R.id.card_number, "field 'mCardNumber'");
    target.mCardNumber = finder.castView(view, R.id.card_number, "field 'mCardNumber'");
    // The button is not kept in a field; only its listener holds the target, and unbind does not
    // touch it.
    view = finder.findRequiredView(source, R.id.add_card, "method 'onAddCardClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onAddCardClicked();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mOrderNumber = null;
    target.mCardNumber = null;
  }
}
