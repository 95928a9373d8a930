/*
 * Binds the four summary text views of FullOrderAdapter.BottomViewHolder: research count, sum
 * without sale, sum with sale and bonus-card sum. Each is looked up by id under the source, and a
 * missing id makes findRequiredView fail, naming the field in its message. unbind nulls all four
 * fields so the holder keeps no views.
 */
package ru.seldaza.adapters;

import android.view.View;

import butterknife.ButterKnife;

import ru.seldaza.R;

public class FullOrderAdapter$BottomViewHolder$$ViewBinder<T extends FullOrderAdapter.BottomViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mResearchCount, "field 'mResearchCount'");
    target.mResearchCount = finder.castView(view, R.id.mResearchCount, "field 'mResearchCount'");
    view = finder.findRequiredView(source, R.id.mSumWithoutSale, "field 'mSumWithoutSale'");
    target.mSumWithoutSale = finder.castView(view, R.id.mSumWithoutSale, "field 'mSumWithoutSale'");
    view = finder.findRequiredView(source, R.id.mSumWithSale, "field 'mSumWithSale'");
    target.mSumWithSale = finder.castView(view, R.id.mSumWithSale, "field 'mSumWithSale'");
    view = finder.findRequiredView(source, R.id.mSumFromBonusCard, "field 'mSumFromBonusCard'");
    target.mSumFromBonusCard = finder.castView(view, R.id.mSumFromBonusCard, "field 'mSumFromBonusCard'");
  }

  @Override
  public void unbind(T target) {
    target.mResearchCount = null;
    target.mSumWithoutSale = null;
    target.mSumWithSale = null;
    target.mSumFromBonusCard = null;
  }
}
