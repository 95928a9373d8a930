/*
 * Connects the authorization layout to its fragment. Five buttons are each stored in a field and
 * given a debounced listener that passes the clicked view to the fragment's single onButtonsClick,
 * which tells them apart by id. The social button, the two text inputs and the warning text are
 * only stored. unbind sets all nine fields back to null.
 */
package ru.seldaza.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import ru.seldaza.R;

public class AuthorizationFragment$$ViewBinder<T extends AuthorizationFragment>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names both the field and the handler, so the error raised for a missing view
    // says what needed it.
    view = finder.findRequiredView(source, R.id.auth_enter, "field 'enter' and method 'onButtonsClick'");
    target.enter = finder.castView(view, R.id.auth_enter, "field 'enter'");
    // p0 is the clicked view; forwarding it lets one handler switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onButtonsClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.auth_reg, "field 'Reg' and method 'onButtonsClick'");
    target.Reg = finder.castView(view, R.id.auth_reg, "field 'Reg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onButtonsClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.auth_verify, "field 'mVerifyAccountBtn' and method 'onButtonsClick'");
    target.mVerifyAccountBtn = finder.castView(view, R.id.auth_verify, "field 'mVerifyAccountBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onButtonsClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.auth_restorePW, "field 'rest_pw' and method 'onButtonsClick'");
    target.rest_pw = finder.castView(view, R.id.auth_restorePW, "field 'rest_pw'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onButtonsClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.auth_result, "field 'result' and method 'onButtonsClick'");
    target.result = finder.castView(view, R.id.auth_result, "field 'result'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onButtonsClick(p0);
      }
    });
    // The social button is bound but gets no click listener from this binder.
    view = finder.findRequiredView(source, R.id.auth_social, "field 's_net'");
    target.s_net = finder.castView(view, R.id.auth_social, "field 's_net'");
    view = finder.findRequiredView(source, R.id.start_login, "field 'login'");
    target.login = finder.castView(view, R.id.start_login, "field 'login'");
    view = finder.findRequiredView(source, R.id.start_pw, "field 'password'");
    target.password = finder.castView(view, R.id.start_pw, "field 'password'");
    view = finder.findRequiredView(source, R.id.auth_Warning, "field 'wrng'");
    target.wrng = finder.castView(view, R.id.auth_Warning, "field 'wrng'");
  }

  /**
   * After unbind, any code reaching these fields sees null until bind runs again on a new view.
   */
  @Override public void unbind(T target) {
    target.enter = null;
    target.Reg = null;
    target.mVerifyAccountBtn = null;
    target.rest_pw = null;
    target.result = null;
    target.s_net = null;
    target.login = null;
    target.password = null;
    target.wrng = null;
  }
}
