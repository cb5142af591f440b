package fab.elevation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.floatingactionbutton.FloatingActionButtonImpl;

import delegate.FabDelegate;

import java.util.ArrayList;

public class ElevatedFabImpl extends FloatingActionButtonImpl {

    public ElevatedFabImpl(FloatingActionButton button, FabDelegate shadowDelegate) {
        super(button, shadowDelegate);
    }

    @Override
    public boolean q() {
        return ((FloatingActionButton.b_2) s).this$0.n || !s();
    }

    @Override
    public void k(int[] array) {
        // The per-state elevation is set by hand only on API 21; later levels use the
        // StateListAnimator built in l().
        if (Build.VERSION.SDK_INT == 21) {
            float translationZ = 0.0F;
            if (this.r.isEnabled()) {
                this.r.setElevation(d_4);
                if (this.r.isPressed()) {
                    // Pressed takes priority over focus and hover; with none of them the
                    // translationZ is reset to 0.
                    this.r.setTranslationZ(f);
                } else {
                    if (this.r.isFocused() || this.r.isHovered()) {
                        translationZ = e;
                    }
                    this.r.setTranslationZ(translationZ);
                }
            } else {
                // A disabled button gets no elevation or translationZ, so it casts no shadow.
                this.r.setElevation(0.0F);
                this.r.setTranslationZ(0.0F);
            }
        }
    }

    @Override
    public void f(final Rect rect) {
        if (((FloatingActionButton.b_2) s).this$0.n) {
            super.f(rect);
            return;
        }
        if (!s()) {
            // A negative inset of half the button size on each side, for example -28 on all four
            // sides for a size of 56.
            final int n = (0 - this.r.getSizeDimension()) / 2;
            rect.set(n, n, n, n);
            return;
        }
        rect.set(0, 0, 0, 0);
    }

    public final Animator createShadowAnimator(float elevation, float translationZ) {
        AnimatorSet set = new AnimatorSet();
        // Elevation jumps at once with zero duration, while translationZ eases toward its target
        // over 100 ms.
        set.play(ObjectAnimator.ofFloat(this.r, "elevation", new float[]{elevation}).setDuration(0L))
                .with(ObjectAnimator.ofFloat(this.r, View.TRANSLATION_Z, new float[]{translationZ}).setDuration(100L));
        set.setInterpolator(FloatingActionButtonImpl.y);
        return set;
    }

    @Override
    public void p(ColorStateList backgroundTintList) {
    }

    @Override
    public void l(float elevation, float f, float g) {
        if (Build.VERSION.SDK_INT == 21) {
            r.refreshDrawableState();
        } else {
            final StateListAnimator stateListAnimator = new StateListAnimator();
            // The order of addState matters: a StateListAnimator uses the first state spec that
            // matches, so z comes before A, B, C and D, with E last.
            stateListAnimator.addState(FloatingActionButtonImpl.z, this.createShadowAnimator(elevation, g));
            stateListAnimator.addState(FloatingActionButtonImpl.A, this.createShadowAnimator(elevation, f));
            stateListAnimator.addState(FloatingActionButtonImpl.B, this.createShadowAnimator(elevation, f));
            stateListAnimator.addState(FloatingActionButtonImpl.C, this.createShadowAnimator(elevation, f));
            final AnimatorSet set = new AnimatorSet();
            final ArrayList<Animator> list = new ArrayList<>();
            list.add(ObjectAnimator.ofFloat(this.r, "elevation", new float[]{elevation}).setDuration(0L));

            // On API 22 to 24 the sequence first animates translationZ to its current value, then
            // drops it to 0.
            int sdk = Build.VERSION.SDK_INT;

            // On API 22 to 24 the current translationZ is animated first
            if (sdk >= 22 && sdk <= 24)
               list.add(ObjectAnimator.ofFloat(this.r, View.TRANSLATION_Z, new float[]{this.r.getTranslationZ()}).setDuration(100L));

            list.add(ObjectAnimator.ofFloat(this.r, View.TRANSLATION_Z, new float[]{0.0f}).setDuration(100L));
            // The steps run one after another, so elevation is set before translationZ changes.
            set.playSequentially(list.toArray(new Animator[0]));
            set.setInterpolator(FloatingActionButtonImpl.y);
            stateListAnimator.addState(FloatingActionButtonImpl.D, set);
            stateListAnimator.addState(FloatingActionButtonImpl.E, createShadowAnimator(0, 0));
            this.r.setStateListAnimator(stateListAnimator);
        }
        // Past this point u() is followed by throw null, so any caller must be ready for a
        // NullPointerException whenever q() is true.
        if (q()) {
            u();
            throw null;
        }
    }

    @Override
    public void t() {
    }

    @Override
    public void j() {
        u();
        throw null;
    }

    @Override
    public void i(){

    }

    @Override
    public float e() {
        return r.getElevation();
    }

}
