/*
 * Builds the background and elevation behaviour of a floating action button that uses the
 * platform's own elevation. Its elevation is read from the view. State changes are animated by a
 * StateListAnimator made of paired elevation and translationZ animators. The background is a
 * RippleDrawable wrapping a tinted shape, with an optional border layer under it.
 * setupStateListAnimator and createBackground rely on base-class fields such as fab,
 * shapeAppearance, motionInterpolator, minSize and compatPadding. setBackgroundTintList only
 * reaches the ripple after createBackground has stored it in backgroundDrawable.
 */
package app.fab;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.color.ContextColors;
import app.ripple.RippleUtils;
import app.shadow.ShadowViewDelegate;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class FloatingActionButtonLollipop extends FloatingActionButtonImpl {

  /**
   * The animator this class last installed, or null before the first install.
   * setupStateListAnimator only replaces the view's animator while the view still holds this one.
   * So the first call installs only if the view has no animator, and an animator set from
   * elsewhere is left alone.
   */
  public StateListAnimator elevationAnimator;

  public FloatingActionButtonLollipop(
      FloatingActionButton view, ShadowViewDelegate shadowViewDelegate) {
    super(view, shadowViewDelegate);
  }

  @Override
  public float getElevation() {
    // The platform tracks elevation on the view, so no separate copy is kept.
    return fab.getElevation();
  }

  @Override
  public void onPaddingChanged() {
    updateShadow();
  }

  @Override
  public void onStateChanged(final int[] state) {
  }

  @Override
  public void onCompatShadowChanged() {
  }

  @Override
  public void jumpDrawableToCurrentState() {
  }

  @Override
  public void getPadding(@NonNull Rect rect) {
    // Three cases: when the view's p field is true, the base padding is used; with compat padding
    // on an undersized button, the button is centred; otherwise there is no padding.
    if (((FloatingActionButton) shadowDelegate.view).p) {
      super.getPadding(rect);
    } else if (compatPadding && fab.getSizeDimension() < minSize) {
      // Center the button inside the minimum size
      final int shadowPadding = (minSize - fab.getSizeDimension()) / 2;
      // Example: minSize 48 and size 40 give 4 on every side; a difference of 7 gives 3, because
      // integer division drops the odd pixel.
      rect.set(shadowPadding, shadowPadding, shadowPadding, shadowPadding);
    } else {
      rect.set(0, 0, 0, 0);
    }
  }

  @Override
  public void setupStateListAnimator(
      final float elevation, final float pressedTranslationZ, float hoveredTranslationZ) {
    // Only replace the animator while the one installed here is still in use
    if (fab.getStateListAnimator() == elevationAnimator) {
      // A StateListAnimator runs the first state whose spec matches. So pressed wins over focused,
      // focused over hovered, and any of these over plain enabled.
      final StateListAnimator stateListAnimator = new StateListAnimator();

      final AnimatorSet set = createAnimator(elevation, pressedTranslationZ);
      stateListAnimator.addState(PRESSED_STATE, set);

      final AnimatorSet set2 = createAnimator(elevation, hoveredTranslationZ);
      stateListAnimator.addState(FOCUSED_STATE, set2);

      final AnimatorSet set3 = createAnimator(elevation, hoveredTranslationZ);
      stateListAnimator.addState(HOVERED_STATE, set3);

      // An enabled button that is not pressed, focused or hovered rests at its elevation.
      final AnimatorSet set4 = createAnimator(elevation, 0.0f);
      stateListAnimator.addState(ENABLED_STATE, set4);

      // Unlike createAnimator, this set plays its two animators one after the other: the elevation
      // snaps first, then translationZ eases to 0.
      final AnimatorSet set5 = new AnimatorSet();
      final List<Animator> animators = new ArrayList<>();
      animators.add(ObjectAnimator.ofFloat(fab, "elevation", elevation).setDuration(0L));

      animators.add(
          ObjectAnimator.ofFloat(fab, View.TRANSLATION_Z, 0.0f).setDuration((long) 100));

      set5.playSequentially(animators.toArray(new Animator[0]));
      set5.setInterpolator(motionInterpolator);
      stateListAnimator.addState(RESTING_STATE, set5);

      // The last fallback animates elevation and translationZ both to 0.
      final AnimatorSet set6 = createAnimator(0.0f, 0.0f);
      stateListAnimator.addState(DEFAULT_STATE, set6);
      elevationAnimator = stateListAnimator;
      fab.setStateListAnimator(stateListAnimator);
    }
    // The padding is refreshed only when shouldAddPadding reports that getPadding would return a
    // non-zero inset.
    if (shouldAddPadding()) {
      updateShadow();
    }
  }

  @Override
  public void setBackgroundTintList(ColorStateList colorStateList) {
    // Once createBackground has run, backgroundDrawable is a ripple, and the colour list goes to
    // its setColor. Before that, the base class handles the tint.
    if (backgroundDrawable instanceof RippleDrawable) {
      ((RippleDrawable) backgroundDrawable).setColor(RippleUtils.sanitizeRippleColor(colorStateList));
    } else {
      super.setBackgroundTintList(colorStateList);
    }
  }

  @NonNull
  public final AnimatorSet createAnimator(final float elevation, final float translationZ) {
    // The elevation animator has zero duration, so elevation jumps at once while translationZ
    // moves over 100 ms. Both play together under motionInterpolator. The "elevation" property is
    // reached by name through the view's setter.
    final AnimatorSet set = new AnimatorSet();

    // Animate elevation
    final Animator elevation2 = ObjectAnimator.ofFloat(fab, "elevation", elevation).setDuration(0L);

    // Animate translationZ
    final Animator translationZ2 =
        ObjectAnimator.ofFloat(fab, View.TRANSLATION_Z, translationZ)
            .setDuration((long) 100);

    set.play(elevation2).with(translationZ2);
    set.setInterpolator(motionInterpolator);
    return set;
  }


  @Override
  public boolean shouldAddPadding() {
    // These are the same two conditions under which getPadding sets a non-zero rect.
    return ((FloatingActionButton) shadowDelegate.view).p
        || (compatPadding && fab.getSizeDimension() < minSize);
  }

  @Override
  public void createBackground(ColorStateList backgroundTint, PorterDuff.Mode backgroundTintMode,
      ColorStateList rippleColor, int borderWidth) {
    // requireNonNull throws if shapeAppearance is not set yet, so this must run after it is
    // assigned.
    shapeDrawable =
        new TintableShapeDrawable(Objects.requireNonNull(shapeAppearance));
    shapeDrawable.setTintList(backgroundTint);
    // A null mode leaves the drawable's default tint mode in place.
    if (backgroundTintMode != null) {
      shapeDrawable.setTintMode(backgroundTintMode);
    }
    shapeDrawable.initialize(fab.getContext());

    final Drawable rippleContent;
    // A border layer is built only for a positive width; zero or a negative width gives a shape
    // with no border.
    if (borderWidth > 0) {
      Context context = fab.getContext();
      BorderDrawable border = new BorderDrawable(Objects.requireNonNull(shapeAppearance));
      // Four border colours are read from resources for the top and bottom edges.
      int topOuterColor = ContextColors.getColor(context, 2131034206);
      int topInnerColor = ContextColors.getColor(context, 2131034205);
      int bottomOuterColor = ContextColors.getColor(context, 2131034203);
      int bottomInnerColor = ContextColors.getColor(context, 2131034204);
      border.topOuterColor = topOuterColor;
      border.topInnerColor = topInnerColor;
      border.bottomOuterColor = bottomOuterColor;
      border.bottomInnerColor = bottomInnerColor;
      float width = borderWidth;
      // The stroke is rebuilt only when the width changes. Example: width 3 gives a stroke of 3 ×
      // 1.3333 = 3.9999.
      if (border.borderWidth != width) {
        border.borderWidth = width;
        // The stroke is drawn wider than the border width
        border.paint.setStrokeWidth(width * 1.3333F);
        border.shaderDirty = true;
        border.invalidateSelf();
      }
      if (backgroundTint != null) {
        // Picks the tint colour for the border's current state and keeps the earlier colour when
        // no state matches.
        border.tintColor = backgroundTint.getColorForState(border.getState(), border.tintColor);
      }
      border.borderTint = backgroundTint;
      border.shaderDirty = true;
      border.invalidateSelf();
      borderDrawable = border;
      // The border is drawn beneath the shape
      rippleContent =
          new LayerDrawable(new Drawable[] {
              Objects.requireNonNull(borderDrawable), Objects.requireNonNull(shapeDrawable)});
    } else {
      // Cleared so that a border from an earlier call does not outlive a switch to zero width.
      borderDrawable = null;
      rippleContent = shapeDrawable;
    }

    RippleDrawable rippleDrawable =
        new RippleDrawable(RippleUtils.sanitizeRippleColor(rippleColor), rippleContent, null);
    backgroundDrawable = rippleDrawable;
    // The same ripple serves as both the background and the content background.
    contentBackground = backgroundDrawable;
  }
}
