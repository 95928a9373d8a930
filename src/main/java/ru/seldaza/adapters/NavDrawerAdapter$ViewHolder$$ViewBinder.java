/*
 * Looks up the image view and the title, address-name and address text views under the source by
 * id and stores them in a NavDrawerAdapter.ViewHolder. Each lookup fails with the field's name if
 * its view is absent, and unbind sets all four fields to null.
 */
package ru.seldaza.adapters;

import android.view.View;

import butterknife.ButterKnife;

import ru.seldaza.R;

public class NavDrawerAdapter$ViewHolder$$ViewBinder<T extends NavDrawerAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image, "field 'mImage'");
    target.mImage = finder.castView(view, R.id.image, "field 'mImage'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.title_address_name, "field 'mAddressName'");
    target.mAddressName = finder.castView(view, R.id.title_address_name, "field 'mAddressName'");
    view = finder.findRequiredView(source, R.id.title_address, "field 'mAddress'");
    target.mAddress = finder.castView(view, R.id.title_address, "field 'mAddress'");
  }

  @Override
  public void unbind(T target) {
    target.mImage = null;
    target.mTitle = null;
    target.mAddressName = null;
    target.mAddress = null;
  }
}
