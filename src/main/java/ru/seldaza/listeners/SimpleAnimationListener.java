package ru.seldaza.listeners;

import android.animation.Animator;

/**
 * An Animator listener that only reports the end of the animation.
 */
public abstract class SimpleAnimationListener implements Animator.AnimatorListener {

    public abstract void onAnimationEnded();

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        onAnimationEnded();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
