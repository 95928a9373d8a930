/*
 * Connects a PatientFullInfo's view fields to the views of its inflated layout and sends taps on
 * the save button to onSaveClicked. bind has to run before the fragment touches any of these
 * fields. unbind clears them again, so the fragment holds no references to views it no longer
 * shows.
 */
package ru.seldaza.cabinet;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import ru.seldaza.R;

public class PatientFullInfo$$ViewBinder<T extends PatientFullInfo> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is absent from source, and the quoted text names the field
    // in that error; castView then casts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.first_name, "field 'mFirstName'");
    target.mFirstName = finder.castView(view, R.id.first_name, "field 'mFirstName'");
    view = finder.findRequiredView(source, R.id.last_name, "field 'mLastName'");
    target.mLastName = finder.castView(view, R.id.last_name, "field 'mLastName'");
    view = finder.findRequiredView(source, R.id.birthday, "field 'mBirthDay'");
    target.mBirthDay = finder.castView(view, R.id.birthday, "field 'mBirthDay'");
    view = finder.findRequiredView(source, R.id.middle_name, "field 'mMiddleName'");
    target.mMiddleName = finder.castView(view, R.id.middle_name, "field 'mMiddleName'");
    view = finder.findRequiredView(source, R.id.sex, "field 'mSex'");
    target.mSex = finder.castView(view, R.id.sex, "field 'mSex'");
    view = finder.findRequiredView(source, R.id.save, "field 'mSaveButton' and method 'onSaveClicked'");
    target.mSaveButton = finder.castView(view, R.id.save, "field 'mSaveButton'");
    // The debouncing listener ignores taps that arrive before the current tap has cleared the main
    // thread's queue, so a quick double tap calls onSaveClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onSaveClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.men_radio, "field 'mMenRadioButton'");
    target.mMenRadioButton = finder.castView(view, R.id.men_radio, "field 'mMenRadioButton'");
    view = finder.findRequiredView(source, R.id.women_radio, "field 'mWomenRadioButton'");
    target.mWomenRadioButton = finder.castView(view, R.id.women_radio, "field 'mWomenRadioButton'");
  }

  @Override public void unbind(T target) {
    // Clearing all eight fields lets the old view hierarchy be released while the fragment itself
    // stays alive, for example on the back stack.
    target.mFirstName = null;
    target.mLastName = null;
    target.mBirthDay = null;
    target.mMiddleName = null;
    target.mSex = null;
    target.mSaveButton = null;
    target.mMenRadioButton = null;
    target.mWomenRadioButton = null;
  }
}
