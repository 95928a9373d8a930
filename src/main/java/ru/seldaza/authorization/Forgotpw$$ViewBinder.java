/*
 * Connects Forgotpw to its layout for ButterKnife: bind looks up each annotated view by id, casts
 * it, and assigns it to the target's field. It also attaches debounced click listeners that call
 * onSaveUserClicked for the save button and onGetCodeClicked for the Subm button. unbind sets the
 * bound fields back to null.
 */
package ru.seldaza.authorization;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import ru.seldaza.R;

public class Forgotpw$$ViewBinder<T extends Forgotpw> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with an error naming the field when the layout lacks that id, so each
   * id must exist in auth_forgpw.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.forg_loginTextLay, "field 'forgetHolder'");
    target.forgetHolder = finder.castView(view, R.id.forg_loginTextLay, "field 'forgetHolder'");
    view = finder.findRequiredView(source, R.id.forg_login, "field 'mLogin'");
    target.mLogin = finder.castView(view, R.id.forg_login, "field 'mLogin'");
    view = finder.findRequiredView(source, R.id.code, "field 'mCode'");
    target.mCode = finder.castView(view, R.id.code, "field 'mCode'");
    view = finder.findRequiredView(source, R.id.code_holder, "field 'mCodeHolder'");
    target.mCodeHolder = finder.castView(view, R.id.code_holder, "field 'mCodeHolder'");
    view = finder.findRequiredView(source, R.id.password, "field 'mPassword'");
    target.mPassword = finder.castView(view, R.id.password, "field 'mPassword'");
    view = finder.findRequiredView(source, R.id.password_holder, "field 'mPasswordHolder'");
    target.mPasswordHolder = finder.castView(view, R.id.password_holder, "field 'mPasswordHolder'");
    view = finder.findRequiredView(source, R.id.save, "field 'save' and method 'onSaveUserClicked'");
    target.save = finder.castView(view, R.id.save, "field 'save'");
    // DebouncingOnClickListener ignores a second click that arrives before the first one has been
    // handled, so quick double taps do not start two requests.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onSaveUserClicked();
        }
      });
    // Subm is only wired to a method, so no field is assigned and unbind has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.Subm, "method 'onGetCodeClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onGetCodeClicked();
        }
      });
  }

  /**
   * Only fields are cleared; the click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.forgetHolder = null;
    target.mLogin = null;
    target.mCode = null;
    target.mCodeHolder = null;
    target.mPassword = null;
    target.mPasswordHolder = null;
    target.save = null;
  }
}
