/*
 * Connects the views of a VerifyLogin screen to its fields and the verif_code_verify button to
 * onGetCodeClicked. bind fills the four fields and sets the click listener, and unbind clears the
 * fields again.
 */
package ru.seldaza.authorization;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import ru.seldaza.R;

public class VerifyLogin$$ViewBinder<T extends VerifyLogin> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description if the layout lacks this id, so a missing
    // view stops binding at the first field it cannot find.
    view = finder.findRequiredView(source, R.id.email, "field 'mEmail'");
    target.mEmail = finder.castView(view, R.id.email, "field 'mEmail'");
    view = finder.findRequiredView(source, R.id.pwd, "field 'mPwd'");
    target.mPwd = finder.castView(view, R.id.pwd, "field 'mPwd'");
    view = finder.findRequiredView(source, R.id.email_holder, "field 'mEmail_holder'");
    target.mEmail_holder = finder.castView(view, R.id.email_holder, "field 'mEmail_holder'");
    view = finder.findRequiredView(source, R.id.pwd_holder, "field 'mPwd_holder'");
    target.mPwd_holder = finder.castView(view, R.id.pwd_holder, "field 'mPwd_holder'");
    view = finder.findRequiredView(source, R.id.verif_code_verify, "method 'onGetCodeClicked'");
    // The debouncing listener drops a click that comes right after another one, so a double tap
    // starts only one code request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onGetCodeClicked();
      }
    });
  }

  /**
   * Only the four fields are cleared here; the click listener set in bind stays on the button.
   */
  @Override public void unbind(T target) {
    target.mEmail = null;
    target.mPwd = null;
    target.mEmail_holder = null;
    target.mPwd_holder = null;
  }
}
