/*
 * Looks up the eleven AccountFragment views by id and stores them in its fields, and wires the
 * add-card and logout views to the fragment's click methods through debouncing listeners; unbind
 * clears the fields again.
 */
package ru.seldaza.fragments;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import ru.seldaza.R;

public class AccountFragment$$ViewBinder<T extends ru.seldaza.fragments.AccountFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails with the quoted description if the id is missing, and castView checks the
    // view against the field's type, so the layout must have every id with a fitting widget.
    view = finder.findRequiredView(source, R.id.account_name, "field 'mAccountName'");
    target.mAccountName = finder.castView(view, R.id.account_name, "field 'mAccountName'");
    view = finder.findRequiredView(source, R.id.account_verification, "field 'mAccountVerification'");
    target.mAccountVerification = finder.castView(view, R.id.account_verification, "field 'mAccountVerification'");
    view = finder.findRequiredView(source, R.id.email_checkbox_holder, "field 'mEmailHolder'");
    target.mEmailHolder = finder.castView(view, R.id.email_checkbox_holder, "field 'mEmailHolder'");
    view = finder.findRequiredView(source, R.id.sms_checkbox_holder, "field 'mSmsHolder'");
    target.mSmsHolder = finder.castView(view, R.id.sms_checkbox_holder, "field 'mSmsHolder'");
    view = finder.findRequiredView(source, R.id.email_checkbox, "field 'mEmailCheckbox'");
    target.mEmailCheckbox = finder.castView(view, R.id.email_checkbox, "field 'mEmailCheckbox'");
    view = finder.findRequiredView(source, R.id.sms_checkbox, "field 'mSmsCheckbox'");
    target.mSmsCheckbox = finder.castView(view, R.id.sms_checkbox, "field 'mSmsCheckbox'");
    view = finder.findRequiredView(source, R.id.main_holder, "field 'mMainHolder'");
    target.mMainHolder = finder.castView(view, R.id.main_holder, "field 'mMainHolder'");
    view = finder.findRequiredView(source, R.id.card_number, "field 'mCardNumber'");
    target.mCardNumber = finder.castView(view, R.id.card_number, "field 'mCardNumber'");
    view = finder.findRequiredView(source, R.id.card_discount, "field 'mCardDiscount'");
    target.mCardDiscount = finder.castView(view, R.id.card_discount, "field 'mCardDiscount'");
    view = finder.findRequiredView(source, R.id.card_holder, "field 'mCardHolder'");
    target.mCardHolder = finder.castView(view, R.id.card_holder, "field 'mCardHolder'");
    view = finder.findRequiredView(source, R.id.add_card, "field 'mAddCard' and method 'onAddCardClicked'");
    target.mAddCard = finder.castView(view, R.id.add_card, "field 'mAddCard'");
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on a later pass
    // of the main thread's message queue, so a quick double tap runs onAddCardClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onAddCardClicked();
      }
    });
    // The logout view is only wired to a click and no field holds it, so unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.logout, "method 'onLogoutClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onLogoutClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // unbind clears only the fields; the click listeners set in bind stay on the views.
    target.mAccountName = null;
    target.mAccountVerification = null;
    target.mEmailHolder = null;
    target.mSmsHolder = null;
    target.mEmailCheckbox = null;
    target.mSmsCheckbox = null;
    target.mMainHolder = null;
    target.mCardNumber = null;
    target.mCardDiscount = null;
    target.mCardHolder = null;
    target.mAddCard = null;
  }
}
