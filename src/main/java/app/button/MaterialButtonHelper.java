/*
 * Builds and updates the layered background of a MaterialButton from the shape, tint, stroke,
 * ripple and inset values held in its public fields. updateBackground makes three shapes: a filled
 * shape with the button's stroke, an unfilled shape whose stroke is surface-colored or
 * transparent, and a ripple mask. It wraps them in an InsetDrawable, installs the result on the
 * button and keeps the top-level LayerDrawable in layers. The getters reach back into layers for
 * those shapes, so they return null until updateBackground has run. updateShapeAppearance,
 * updateInsets and updateStroke either change the existing shapes or rebuild everything.
 */
package app.button;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;

import androidx.core.view.ViewCompat;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.ripple.RippleDrawableCompat;
import com.google.android.material.ripple.RippleUtils;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.android.material.shape.Shapeable;
import com.pelvivel.tauhiid.R;

public class MaterialButtonHelper {
    public static final boolean supportsRipple = true;
    /**
     * True on API 22 and below, where updateShapeAppearance rebuilds the whole background instead
     * of reshaping the current one.
     */
    public static final boolean isSdk22OrLower = Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1;
    /**
     * The white-tinted shape, or the RippleDrawableCompat, that bounds the ripple; each
     * updateBackground call replaces it.
     */
    public Drawable maskDrawable;
    /**
     * Insets handed to the InsetDrawable, so the background is drawn this far inside the button's
     * bounds; updateInsets also moves the padding when the top and bottom values change.
     */
    public int insetLeft;
    public int insetRight;
    public int insetTop;
    public int insetBottom;
    public int cornerSize;
    public int strokeWidth;
    public int elevation;
    public PorterDuff.Mode tintMode;
    public ColorStateList backgroundTint;
    public ColorStateList strokeColor;
    public ColorStateList rippleColor;
    /**
     * When true, the unfilled shape's stroke uses the theme's colorSurface instead of transparent.
     */
    public boolean useSurfaceColor = false;
    /**
     * With supportsRipple this is the RippleDrawable: layer 0 is the InsetDrawable around the two
     * shapes and layer 1 is the mask. Otherwise it is the plain list of unfilled shape, filled
     * shape and mask.
     */
    public LayerDrawable layers;
    public final MaterialButton materialButton;
    public ShapeAppearanceModel shapeAppearance;
    /**
     * When true, updateInsets and updateShapeAppearance skip rebuilding the background.
     */
    public boolean suppressUpdate = false;
    public boolean pendingUpdate = false;
    public boolean useRipple;

    public MaterialButtonHelper(MaterialButton materialButton, ShapeAppearanceModel shapeAppearanceModel) {
        this.materialButton = materialButton;
        this.shapeAppearance = shapeAppearanceModel;
    }

    /**
     * On API 22 and below the background is rebuilt, and the relative padding read beforehand is
     * written back, because replacing a view's background can reset its padding. On newer levels,
     * or while suppressUpdate is set, the new model is pushed into the existing filled, unfilled
     * and mask shapes, and any that are absent are skipped.
     */
    public void updateShapeAppearance(ShapeAppearanceModel shapeAppearanceModel) {
        this.shapeAppearance = shapeAppearanceModel;
        if (isSdk22OrLower && !this.suppressUpdate) {
            MaterialButton materialButton = this.materialButton;
            int startPadding = ViewCompat.getPaddingStart(materialButton);
            int topPadding = this.materialButton.getPaddingTop();
            int endPadding = ViewCompat.getPaddingEnd(this.materialButton);
            int bottomPadding = this.materialButton.getPaddingBottom();
            this.updateBackground();
            ViewCompat.setPaddingRelative(this.materialButton, startPadding, topPadding, endPadding, bottomPadding);
        } else {
            if (this.getBackgroundDrawable() != null) {
                MaterialShapeDrawable backgroundDrawable = this.getBackgroundDrawable();
                backgroundDrawable.setShapeAppearanceModel(shapeAppearanceModel);
                backgroundDrawable.invalidateSelf();
            }

            if (this.getRippleDrawable() != null) {
                MaterialShapeDrawable rippleDrawable = this.getRippleDrawable();
                rippleDrawable.setShapeAppearanceModel(shapeAppearanceModel);
                rippleDrawable.invalidateSelf();
            }

            if (this.getShapeDrawable() != null) {
                this.getShapeDrawable().setShapeAppearanceModel(shapeAppearanceModel);
            }
        }

    }

    /**
     * With two layers (the RippleDrawable case) the mask is layer 1; with three (the non-ripple
     * case) it is layer 2. Fewer than two layers, or no layers yet, gives null.
     */
    public Shapeable getShapeDrawable() {
        return this.layers != null && this.layers.getNumberOfLayers() > 1 ? (Shapeable)(this.layers.getNumberOfLayers() > 2 ? this.layers.getDrawable(2) : this.layers.getDrawable(1)) : null;
    }

    public MaterialShapeDrawable getBackgroundDrawable() {
        return this.getMaterialDrawable(false);
    }

    public final MaterialShapeDrawable getRippleDrawable() {
        return this.getMaterialDrawable(true);
    }

    /**
     * With supportsRipple, layer 0's InsetDrawable is unwrapped to the inner two-shape
     * LayerDrawable; otherwise layers is indexed directly. Index 0 is the unfilled stroke shape,
     * returned when forRipple is true, and index 1 is the filled shape. Before updateBackground
     * has run the result is null.
     */
    public final MaterialShapeDrawable getMaterialDrawable(boolean forRipple) {
        return this.layers != null && this.layers.getNumberOfLayers() > 0 ? (MaterialShapeDrawable)(supportsRipple ? (LayerDrawable)((InsetDrawable)this.layers.getDrawable(0)).getDrawable() : this.layers).getDrawable(forRipple ? 0 : 1) : null;
    }

    /**
     * Stores the new insets and moves the padding by the change in each, so content keeps its
     * distance from the drawn background. For example, a top padding of 12 with the top inset
     * going from 4 to 10 becomes 18. The padding moves even when suppressUpdate skips the rebuild.
     */
    public final void updateInsets(int top, int bottom) {
        MaterialButton materialButton = this.materialButton;
        int startPadding = ViewCompat.getPaddingStart(materialButton);
        int topPadding = this.materialButton.getPaddingTop();
        int endPadding = ViewCompat.getPaddingEnd(this.materialButton);
        int bottomPadding = this.materialButton.getPaddingBottom();
        int oldTop = this.insetTop;
        int oldBottom = this.insetBottom;
        this.insetBottom = bottom;
        this.insetTop = top;
        if (!this.suppressUpdate) {
            this.updateBackground();
        }
        ViewCompat.setPaddingRelative(this.materialButton, startPadding, topPadding + top - oldTop, endPadding, bottomPadding + bottom - oldBottom);
    }

    /**
     * Makes new drawables on every call, so shapes fetched earlier through the getters no longer
     * belong to the button afterwards.
     */
    public final void updateBackground() {
        MaterialShapeDrawable materialDrawable = new MaterialShapeDrawable(this.shapeAppearance);
        materialDrawable.initializeElevationOverlay(this.materialButton.getContext());
        materialDrawable.setTintList(this.backgroundTint);
        if (this.tintMode != null) {
            materialDrawable.setTintMode(this.tintMode);
        }

        materialDrawable.setStroke(this.strokeWidth, this.strokeColor);
        MaterialShapeDrawable unfilledMaterialDrawable = new MaterialShapeDrawable(this.shapeAppearance);
        // Transparent fill, so only this drawable's stroke shows, in surface color or transparent.
        unfilledMaterialDrawable.setTint(Color.TRANSPARENT);
        unfilledMaterialDrawable.setStroke(this.strokeWidth, this.useSurfaceColor ? MaterialColors.getColor(this.materialButton, R.attr.colorSurface) : Color.TRANSPARENT);
        Drawable rippleDrawable;
        if (supportsRipple) {
            MaterialShapeDrawable maskShape = new MaterialShapeDrawable(this.shapeAppearance);
            this.maskDrawable = maskShape;
            // An opaque white tint, so the ripple mask covers the whole shape.
            maskShape.setTint(Color.WHITE);
            ColorStateList rippleColor = RippleUtils.sanitizeRippleDrawableColor(this.rippleColor);
            // The unfilled shape comes first, so the filled shape and its stroke draw over it.
            LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{unfilledMaterialDrawable, materialDrawable});
            rippleDrawable = new InsetDrawable(layerDrawable, this.insetLeft, this.insetTop, this.insetRight, this.insetBottom);
            // The mask shares the shape appearance, so the ripple stays inside the button outline.
            // From here rippleDrawable refers to the RippleDrawable, and that is what gets
            // installed.
            rippleDrawable = new RippleDrawable(rippleColor, rippleDrawable, this.maskDrawable);
            this.layers = (LayerDrawable) rippleDrawable;
        } else {
            // Without platform ripples, the RippleDrawableCompat goes in as a third layer above
            // both shapes, and the whole stack is inset.
            RippleDrawableCompat rippleMask = new RippleDrawableCompat(this.shapeAppearance);
            this.maskDrawable = rippleMask;
            rippleMask.setTintList(RippleUtils.sanitizeRippleDrawableColor(this.rippleColor));
           this. layers = new LayerDrawable(new Drawable[]{unfilledMaterialDrawable, materialDrawable, this.maskDrawable});
           rippleDrawable = new InsetDrawable(this.layers, this.insetLeft, this.insetTop, this.insetRight, this.insetBottom);
        }

        this.materialButton.setBackground(rippleDrawable);
        // Must run after setBackground, since the lookup reads the layers built above.
        MaterialShapeDrawable backgroundDrawable = this.getBackgroundDrawable();
        if (backgroundDrawable != null) {
            backgroundDrawable.setElevation(this.elevation);
        }
    }

    /**
     * Reapplies the stroke width and colors to the current shapes without rebuilding. It does
     * nothing before updateBackground has run, and it restrokes the unfilled shape only when the
     * filled one exists.
     */
    public final void updateStroke() {
        MaterialShapeDrawable backgroundDrawable = this.getBackgroundDrawable();
        MaterialShapeDrawable rippleDrawable = this.getRippleDrawable();
        if (backgroundDrawable != null) {
            backgroundDrawable.setStroke(this.strokeWidth, this.strokeColor);
            if (rippleDrawable != null) {
                rippleDrawable.setStroke(this.strokeWidth, this.useSurfaceColor ? MaterialColors.getColor(this.materialButton, R.attr.colorSurface) : Color.TRANSPARENT);
            }
        }
    }
}
