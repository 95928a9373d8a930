/*
 * Wires the view with id dscr_back_arrow in the bound source to the activity's onBackArrowClicked,
 * through a click listener that ignores rapid repeated taps.
 */
package ru.seldaza.tab_descr;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import ru.seldaza.R;

public class Act_Descript$$ViewBinder<T extends Act_Descript> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source
        ) {
        // Throws if the layout lacks dscr_back_arrow, and the description string is used in that
        // error message.
        View view = finder.findRequiredView(source, R.id.dscr_back_arrow, "method 'onBackArrowClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onBackArrowClicked();
            }
        });
    }

    @Override public void unbind(T target) {
    }
}
