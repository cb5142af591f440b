/*
 * Drives a floating action button's padding and shadow with the platform's own elevation and
 * translationZ; the view, the shadow delegate and the elevation values come from the superclass.
 * On API 21 each drawable state change sets elevation and translationZ directly. On later levels
 * onElevationsChanged builds a StateListAnimator that animates them for each state set. Padding
 * follows one of three cases, chosen from compat padding and the accessibility bounds check, and
 * both onElevationsChanged and onCompatShadowChanged recompute it.
 */
package com.google.android.material.floatingactionbutton;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;

import com.google.android.material.shadow.ShadowViewDelegate;

import java.util.ArrayList;

public class ElevatedFabImpl extends FloatingActionButtonImpl {

    public ElevatedFabImpl(FloatingActionButton button, ShadowViewDelegate shadowDelegate) {
        super(button, shadowDelegate);
    }

    @Override
    public boolean shouldAddPadding() {
        // False only when compat padding is off and bounds are expanded for accessibility, which
        // is the case where getPadding gives zero.
        return shadowViewDelegate.isCompatPaddingEnabled() || !shouldExpandBoundsForA11y();
    }

    @Override
    public void onDrawableStateChanged(int[] array) {
        // The per-state elevation is set by hand only on API 21; later levels use the
        // StateListAnimator built in onElevationsChanged().
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
            // Starts at zero, so an enabled view that is neither pressed, focused nor hovered
            // rests at its base elevation.
            float translationZ = 0.0F;
            if (this.view.isEnabled()) {
                this.view.setElevation(elevation);
                // Pressed wins over focus and hover; for example, an enabled, focused, unpressed
                // view gets hoveredFocusedTranslationZ.
                if (this.view.isPressed()) {
                    this.view.setTranslationZ(pressedTranslationZ);
                } else {
                    if (this.view.isFocused() || this.view.isHovered()) {
                        translationZ = hoveredFocusedTranslationZ;
                    }
                    this.view.setTranslationZ(translationZ);
                }
            } else {
                // A disabled view drops both values to zero, so it casts no shadow.
                this.view.setElevation(0.0F);
                this.view.setTranslationZ(0.0F);
            }
        }
    }

    @Override
    public void getPadding(final Rect rect) {
        if (shadowViewDelegate.isCompatPaddingEnabled()) {
            super.getPadding(rect);
            return;
        }
        if (!shouldExpandBoundsForA11y()) {
            // Integer division of the negated size: a size of 56 gives n = -28 on every side.
            final int n = (0 - this.view.getSizeDimension()) / 2;
            rect.set(n, n, n, n);
            return;
        }
        // Reached when compat padding is off and bounds are expanded for accessibility: no padding
        // at all.
        rect.set(0, 0, 0, 0);
    }

    /**
     * Elevation jumps to its target at once (duration 0) while translationZ moves over
     * ELEVATION_ANIM_DURATION; both start together and share the interpolator.
     */
    public final Animator createShadowAnimator(float elevation, float translationZ) {
        AnimatorSet set = new AnimatorSet();
        set.play(ObjectAnimator.ofFloat(this.view, "elevation", elevation).setDuration(0L))
                .with(ObjectAnimator.ofFloat(this.view, View.TRANSLATION_Z, translationZ).setDuration(FloatingActionButtonImpl.ELEVATION_ANIM_DURATION));
        set.setInterpolator(FloatingActionButtonImpl.ELEVATION_ANIM_INTERPOLATOR);
        return set;
    }

    /**
     * Does nothing in this subclass.
     */
    @Override
    public void setRippleColor(ColorStateList backgroundTintList) {
    }

    @Override
    public void onElevationsChanged(float elevation, float hoveredFocusedTranslationZ, float pressedTranslationZ) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
            // API 21 builds no animator; it refreshes the drawable state instead, since per-state
            // values there are set by hand.
            view.refreshDrawableState();
        } else {
            final StateListAnimator stateListAnimator = new StateListAnimator();
            // The order of addState matters: a StateListAnimator uses the first state spec that
            // matches, so the pressed set comes first and the empty set last.
            stateListAnimator.addState(FloatingActionButtonImpl.PRESSED_ENABLED_STATE_SET, this.createShadowAnimator(elevation, pressedTranslationZ));
            stateListAnimator.addState(FloatingActionButtonImpl.HOVERED_FOCUSED_ENABLED_STATE_SET, this.createShadowAnimator(elevation, hoveredFocusedTranslationZ));
            stateListAnimator.addState(FloatingActionButtonImpl.FOCUSED_ENABLED_STATE_SET, this.createShadowAnimator(elevation, hoveredFocusedTranslationZ));
            stateListAnimator.addState(FloatingActionButtonImpl.HOVERED_ENABLED_STATE_SET, this.createShadowAnimator(elevation, hoveredFocusedTranslationZ));
            // Animator for the enabled state with no press, focus or hover; it brings translationZ
            // back to 0.
            final AnimatorSet set = new AnimatorSet();
            final ArrayList<Animator> list = new ArrayList<>();
            list.add(ObjectAnimator.ofFloat(this.view, "elevation", elevation).setDuration(0L));

            int sdk = Build.VERSION.SDK_INT;

            // On API 22 to 24 the current translationZ is animated first
            if (sdk >= Build.VERSION_CODES.LOLLIPOP_MR1 && sdk <= Build.VERSION_CODES.N)
               list.add(ObjectAnimator.ofFloat(this.view, View.TRANSLATION_Z, this.view.getTranslationZ()).setDuration(FloatingActionButtonImpl.ELEVATION_ANIM_DELAY));

            list.add(ObjectAnimator.ofFloat(this.view, View.TRANSLATION_Z, 0.0f).setDuration(FloatingActionButtonImpl.ELEVATION_ANIM_DURATION));
            // Played one after another: on API 23 there are three steps, on API 28 two (the
            // elevation jump, then translationZ to 0).
            set.playSequentially(list.toArray(new Animator[0]));
            set.setInterpolator(FloatingActionButtonImpl.ELEVATION_ANIM_INTERPOLATOR);
            stateListAnimator.addState(FloatingActionButtonImpl.ENABLED_STATE_SET, set);
            // The empty set matches any state, so it is reached only when no enabled set matched,
            // that is, for a disabled view; both values go to 0.
            stateListAnimator.addState(FloatingActionButtonImpl.EMPTY_STATE_SET, createShadowAnimator(0, 0));
            this.view.setStateListAnimator(stateListAnimator);
        }
        // Padding is recalculated only when shouldAddPadding holds.
        if (shouldAddPadding()) {
            updatePadding();
        }
    }

    /**
     * Empty here; a change of rotation needs no extra work in this subclass.
     */
    @Override
    public void updateFromViewRotation() {
    }

    @Override
    public void onCompatShadowChanged() {
        // Always recomputes padding, since compat padding decides which getPadding branch applies.
        updatePadding();
    }

    @Override
    public void jumpDrawableToCurrentState(){

    }

    @Override
    public float getElevation() {
        // Reads the view's current elevation, so it reflects whatever the state animators last
        // set.
        return view.getElevation();
    }

}
