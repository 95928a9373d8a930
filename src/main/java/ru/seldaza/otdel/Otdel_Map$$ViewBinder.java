/*
 * Connects Otdel_Map's five bound fields to views in an inflated layout. bind finds each view by
 * id in source and casts it to the field's type. unbind sets the same five fields back to null, so
 * the fragment holds none of these views afterwards.
 */
package ru.seldaza.otdel;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import ru.seldaza.R;

public class Otdel_Map$$ViewBinder<T extends ru.seldaza.otdel.Otdel_Map> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is missing, so the
    // layout must contain all five ids.
    view = finder.findRequiredView(source, R.id.otd_phone, "field 'phone'");
    target.phone = finder.castView(view, R.id.otd_phone, "field 'phone'");
    view = finder.findRequiredView(source, R.id.Sup_Layout, "field 'Sup_Layout'");
    target.Sup_Layout = finder.castView(view, R.id.Sup_Layout, "field 'Sup_Layout'");
    view = finder.findRequiredView(source, R.id.otd_next, "field 'otd_next'");
    target.otd_next = finder.castView(view, R.id.otd_next, "field 'otd_next'");
    view = finder.findRequiredView(source, R.id.otd_text, "field 'otd_text'");
    target.otd_text = finder.castView(view, R.id.otd_text, "field 'otd_text'");
    view = finder.findRequiredView(source, R.id.otd_info, "field 'otd_info'");
    target.otd_info = finder.castView(view, R.id.otd_info, "field 'otd_info'");
  }

  @Override public void unbind(T target) {
    target.phone = null;
    target.Sup_Layout = null;
    target.otd_next = null;
    target.otd_text = null;
    target.otd_info = null;
  }
}
