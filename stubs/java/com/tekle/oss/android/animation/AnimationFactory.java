/*
 * Small replacement (stubs/) for the outside flip-animation library, written from its one caller:
 * flipTransition shows the ViewAnimator's other child, the shown one folding away towards one edge
 * and the other unfolding from the opposite edge, in the given direction.
 */
package com.tekle.oss.android.animation;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ViewAnimator;

public class AnimationFactory {
    private static final long HALF_FLIP_MILLIS = 250;

    public enum FlipDirection {
        LEFT_RIGHT,
        RIGHT_LEFT
    }

    public static void flipTransition(ViewAnimator viewAnimator, FlipDirection direction) {
        float foldEdge = direction == FlipDirection.LEFT_RIGHT ? 1f : 0f;

        Animation out = new ScaleAnimation(1f, 0f, 1f, 1f,
                Animation.RELATIVE_TO_SELF, foldEdge, Animation.RELATIVE_TO_SELF, 0.5f);
        out.setDuration(HALF_FLIP_MILLIS);
        out.setInterpolator(new AccelerateInterpolator());

        Animation in = new ScaleAnimation(0f, 1f, 1f, 1f,
                Animation.RELATIVE_TO_SELF, 1f - foldEdge, Animation.RELATIVE_TO_SELF, 0.5f);
        in.setDuration(HALF_FLIP_MILLIS);
        in.setStartOffset(HALF_FLIP_MILLIS);
        in.setInterpolator(new DecelerateInterpolator());

        viewAnimator.setOutAnimation(out);
        viewAnimator.setInAnimation(in);
        if (viewAnimator.getDisplayedChild() < viewAnimator.getChildCount() - 1) {
            viewAnimator.showNext();
        } else {
            viewAnimator.showPrevious();
        }
    }
}
