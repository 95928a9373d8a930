package ru.seldaza.authorization;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import ru.seldaza.R;

/**
 * Binds the four form views and the code-request click. findRequiredView throws, naming the field,
 * if a view id is missing from the layout.
 */
public class VerifyLogin$$ViewBinder<T extends VerifyLogin> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.email, "field 'mEmail'");
    target.mEmail = (EditText) finder.castView(view, R.id.email, "field 'mEmail'");
    view = (View) finder.findRequiredView(source, R.id.pwd, "field 'mPwd'");
    target.mPwd = (EditText) finder.castView(view, R.id.pwd, "field 'mPwd'");
    view = (View) finder.findRequiredView(source, R.id.email_holder, "field 'mEmail_holder'");
    target.mEmail_holder = (TextInputLayout) finder.castView(view, R.id.email_holder, "field 'mEmail_holder'");
    view = (View) finder.findRequiredView(source, R.id.pwd_holder, "field 'mPwd_holder'");
    target.mPwd_holder = (TextInputLayout) finder.castView(view, R.id.pwd_holder, "field 'mPwd_holder'");
    view = (View) finder.findRequiredView(source, R.id.verif_code_verify, "method 'onGetCodeClicked'");
    // Repeat clicks in quick succession are ignored, so one tap starts one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onGetCodeClicked();
      }
    });
  }

  /**
   * Only clears the fields. The click listener stays on the view.
   */
  @Override public void unbind(T target) {
    target.mEmail = null;
    target.mPwd = null;
    target.mEmail_holder = null;
    target.mPwd_holder = null;
  }
}
