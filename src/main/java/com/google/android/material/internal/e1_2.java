/*
 * Defines a transition that captures a TextView's horizontal scale in the start and end scenes and
 * animates both scale axes from one value to the other. Both capture overrides share one helper
 * that stores scaleX under a single key. createAnimator treats a missing entry as 1.0. It returns
 * no animator when either scene lacks values, when either view is not a TextView, or when the two
 * scales are equal.
 */
package com.google.android.material.internal;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.transition.Transition;

import java.util.Map;

public class e1_2 extends Transition {
  private static final String PROPNAME_SCALE = "android:textscale:scale";

  /**
   * A view that is not a TextView stores nothing under the key.
   */
  private void k0(androidx.transition.TransitionValues transitionValues) {
    if (transitionValues.view instanceof TextView){
      TextView view = ((TextView) transitionValues.view);
      transitionValues.values.put(PROPNAME_SCALE, view.getScaleX());
    }

  }

  public e1_2() {}

  @Override
  public android.animation.Animator createAnimator(ViewGroup sceneRoot,
                                                   androidx.transition.TransitionValues startValues, androidx.transition.TransitionValues endValues) {
    ValueAnimator anim = null;
    if (startValues == null || endValues == null) {
      return null; // Can't scale without start and end values
    }
    if (!(startValues.view instanceof TextView) || !(endValues.view instanceof TextView)) {
      return null; // Only animate TextViews
    }

    // Only the end-scene view is scaled, and scaleY follows scaleX, so any different starting
    // scaleY is overwritten.
    final TextView view = (TextView) endValues.view;
    Map<String, Object> startVals = startValues.values;
    Map<String, Object> endVals = endValues.values;
    float startSize = (startVals.get(PROPNAME_SCALE) != null)
        ? (Float) startVals.get(PROPNAME_SCALE) : 1.0f;
    float endSize = (endVals.get(PROPNAME_SCALE) != null)
        ? (Float) endVals.get(PROPNAME_SCALE) : 1.0f;
    // Equal scales, such as two missing entries that both default to 1.0, leave anim null, so no
    // animation runs.
    if (startSize != endSize) {
      anim = ValueAnimator.ofFloat(startSize, endSize);
      anim.addUpdateListener(
          new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
              float value = ((Float) ((ValueAnimator) valueAnimator).getAnimatedValue())
                  .floatValue();
              view.setScaleX(value);
              view.setScaleY(value);
            }
          });
    }
    return anim;
  }

  @Override
  public void k(androidx.transition.TransitionValues transitionValues) {
    k0(transitionValues);
  }

  /**
   * This and the override above record values the same way, so start and end maps hold comparable
   * entries.
   */
  @Override
  public void n(androidx.transition.TransitionValues transitionValues) {
    k0(transitionValues);
  }
}
