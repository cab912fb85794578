/*
 * Maps drag distance linearly onto progress and settles it with an overshooting 700 ms animation.
 */
package com.youzan.retail.common.ui.scrollscan.widget.engine;

import android.animation.ValueAnimator;
import android.view.animation.OvershootInterpolator;

public class OvershootEngine extends Engine {
    public OvershootEngine() {
        animationDuration = 700;
    }

    @Override
    public float getProgress() {
        float progress;
        // A drag of trackLength or more clamps to an end. Shorter upward drags count down from 1
        // and downward drags count up from 0; e.g. track 900, down at 200, current at 470 gives
        // 270/900 = 0.3.
        if (Math.abs(currentPosition -
                startPosition) >= trackLength) {
            progress = currentPosition < startPosition
                    ? FINISH_HIDE : FINISH_ENTER;
        } else {
            progress = currentPosition < startPosition
                    ? 1 - Math.abs(currentPosition -
                    startPosition) / trackLength
                    : Math.abs(currentPosition -
                    startPosition) / trackLength;
        }
        return progress;
    }

    @Override
    public void animateSettle(float currentValue,
                              boolean hide) {
        long duration;
        float targetValue;
        // Values outside 0 to 1 start no animation, so no value is reported.
        if (0f <= currentValue && currentValue <= 1f) {
            if (hide) {
                // With hide the state flips at full duration: from 1 it goes to FINISH_HIDE, and
                // from 0 to FINISH_ENTER.
                targetValue = 1f - currentValue > 0.5 ? FINISH_ENTER : FINISH_HIDE;
                duration = animationDuration;
            } else {
                // Without hide it snaps to the nearer end, with 0.5 going to FINISH_ENTER, in
                // sqrt(value) times the duration; e.g. 0.3 goes to FINISH_HIDE in about 383 ms,
                // and 0.7 to FINISH_ENTER in about 585 ms.
                targetValue = 1f - currentValue > 0.5 ? FINISH_HIDE : FINISH_ENTER;
                duration = (long) (Math.sqrt(currentValue) * animationDuration);
            }
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(currentValue, targetValue);
            valueAnimator.setDuration(duration);
            valueAnimator.setInterpolator(new OvershootInterpolator());
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (valueListener != null) {
                        valueListener
                                        .onValueChanged((Float) animation.getAnimatedValue());
                    }
                }
            });
            valueAnimator.start();
        }
    }
}
