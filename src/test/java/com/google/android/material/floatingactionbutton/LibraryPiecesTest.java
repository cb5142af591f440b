/*
 * Robolectric unit tests of small Material and layout pieces: MaterialButtonHelper's layered
 * background, ElevatedFabImpl's elevation, padding and state handling, RotationPreDrawListener,
 * the row bookkeeping of SolverVariable and ArrayRow, and IntRange. The FAB tests share one
 * FloatingActionButton, a recording Delegate and an ElevatedFabImpl built over both. JUnit creates
 * a new instance for each test, so these fields start fresh every time. The button tests build
 * their own helper. The solver and range tests use no Android views.
 */
package com.google.android.material.floatingactionbutton;

import static org.junit.Assert.*;

import android.animation.StateListAnimator;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Build;
import android.view.ContextThemeWrapper;

import app.button.MaterialButtonHelper;
import app.solver.SolverVariable;
import app.solver.ArrayRow;
import app.solver.LinearSystem;
import app.util.range.IntRange;

import com.google.android.material.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.shadow.ShadowViewDelegate;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;

import java.util.NoSuchElementException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {
    /**
     * Stub shadow delegate. It reports a zero radius, ignores background drawables, reports compat
     * padding as the compat flag says, and keeps the last shadow padding it was given so tests can
     * see whether padding was pushed.
     */
    static class Delegate implements ShadowViewDelegate {
        boolean compat;
        Rect padding;
        public float getRadius() { return 0; }
        public void setShadowPadding(int l, int t, int r, int b) { padding = new Rect(l, t, r, b); }
        public void setBackgroundDrawable(Drawable d) { }
        public boolean isCompatPaddingEnabled() { return compat; }
    }

    /**
     * Material Components views read their attributes from a MaterialComponents theme, so the
     * context wraps the application in one.
     */
    private final ContextThemeWrapper context = new ContextThemeWrapper(
            RuntimeEnvironment.getApplication(), R.style.Theme_MaterialComponents_Light);
    private final FloatingActionButton fab = new FloatingActionButton(context);
    private final Delegate delegate = new Delegate();
    private int rotationUpdates;
    /**
     * Overrides updateFromViewRotation with a counter, so the rotation test can count how often
     * the pre-draw listener reaches the implementation.
     */
    private final ElevatedFabImpl impl = new ElevatedFabImpl(fab, delegate) {
        @Override public void updateFromViewRotation() { rotationUpdates++; }
    };

    /**
     * Builds a fresh helper with a red ripple and a top inset of 4. Its layers exist only after
     * updateBackground is called.
     */
    private MaterialButtonHelper helper() {
        MaterialButtonHelper helper = new MaterialButtonHelper(new MaterialButton(context), new ShapeAppearanceModel());
        helper.rippleColor = ColorStateList.valueOf(Color.RED);
        helper.insetTop = 4;
        return helper;
    }

    @Test
    public void updateBackgroundSetsRippleOverInsetLayers() {
        MaterialButtonHelper helper = helper();
        helper.updateBackground();
        assertSame(helper.layers, helper.materialButton.getBackground());
        // Layer 0 is an InsetDrawable, which applies the helper's insets around the filled shape;
        // the mask layer is the helper's own shape drawable.
        assertTrue(helper.layers.getDrawable(0) instanceof InsetDrawable);
        assertSame(helper.layers.findDrawableByLayerId(android.R.id.mask), helper.getShapeDrawable());
    }

    @Test
    public void updateShapeAppearanceReachesEveryLayer() {
        MaterialButtonHelper helper = helper();
        helper.updateBackground();
        // Every corner is 8. The same model instance must reach the background, ripple and shape
        // drawables.
        ShapeAppearanceModel model = ShapeAppearanceModel.builder().setAllCornerSizes(8f).build();
        helper.updateShapeAppearance(model);
        assertSame(model, helper.getBackgroundDrawable().getShapeAppearanceModel());
        assertSame(model, helper.getRippleDrawable().getShapeAppearanceModel());
        assertSame(model, helper.getShapeDrawable().getShapeAppearanceModel());
    }

    @Test
    public void updateInsetsMovesPaddingAndRebuildsUnlessSuppressed() {
        MaterialButtonHelper helper = helper();
        helper.materialButton.setPadding(0, 10, 0, 0);
        helper.updateInsets(6, 0);
        // The padding moves by the change in inset: a top padding of 10, with the old inset 4 and
        // the new inset 6, becomes 10 + 6 - 4 = 12.
        assertEquals(12, helper.materialButton.getPaddingTop());
        Rect inset = new Rect();
        helper.layers.getDrawable(0).getPadding(inset);
        assertEquals(6, inset.top);
        Drawable built = helper.layers;
        helper.suppressUpdate = true;
        // With suppressUpdate set, the padding still moves (12 + 9 - 6 = 15), but the layers stay
        // the same instance instead of being rebuilt.
        helper.updateInsets(9, 0);
        assertEquals(15, helper.materialButton.getPaddingTop());
        assertSame(built, helper.layers);
    }

    @Test
    public void updateStrokeChangesBothLayersOnlyWhenBuilt() {
        MaterialButtonHelper helper = helper();
        // Called before any layers exist; the test only expects it not to fail.
        helper.updateStroke();
        helper.updateBackground();
        helper.strokeWidth = 3;
        helper.strokeColor = ColorStateList.valueOf(Color.GREEN);
        helper.useSurfaceColor = true;
        helper.updateStroke();
        MaterialShapeDrawable filled = helper.getBackgroundDrawable();
        assertEquals(3f, filled.getStrokeWidth(), 0f);
        assertEquals(Color.GREEN, filled.getStrokeColor().getDefaultColor());
        // With useSurfaceColor set, the second layer's stroke takes the theme's colorSurface,
        // while the filled layer takes the stroke colour and width.
        assertEquals(MaterialColors.getColor(helper.materialButton, R.attr.colorSurface),
                helper.getRippleDrawable().getStrokeColor().getDefaultColor());
    }

    @Test
    public void elevationChangeSetsStateListAnimatorAndPadding() {
        delegate.compat = true;
        // The shape appearance is set before the background drawables are initialised with null
        // arguments and 0.
        impl.setShapeAppearance(new ShapeAppearanceModel());
        impl.initializeBackgroundDrawable(null, null, null, 0);
        StateListAnimator before = fab.getStateListAnimator();
        impl.setElevation(4f);
        // A new elevation installs a new StateListAnimator on the button and pushes shadow padding
        // to the delegate.
        assertNotSame(before, fab.getStateListAnimator());
        assertNotNull(delegate.padding);
        delegate.padding = null;
        // Padding is cleared first, so this assertion shows that onCompatShadowChanged pushes the
        // shadow padding again by itself.
        impl.onCompatShadowChanged();
        assertNotNull(delegate.padding);
    }

    @Test
    public void paddingFollowsCompatPaddingAndA11yBounds() {
        Rect rect = new Rect(1, 1, 1, 1);
        impl.getPadding(rect);
        // With neither compat padding nor a minimum touch target, getPadding clears the rect, even
        // one that held ones.
        assertEquals(new Rect(), rect);
        assertFalse(impl.shouldAddPadding());
        impl.setEnsureMinTouchTargetSize(true);
        impl.setMinTouchTargetSize(1000);
        int size = fab.getSizeDimension();
        impl.getPadding(rect);
        // A 1000-pixel touch target without compat padding yields a negative inset of half the
        // button size.
        assertEquals(-size / 2, rect.top);
        assertTrue(impl.shouldAddPadding());
        delegate.compat = true;
        impl.getPadding(rect);
        // With compat padding on, the inset is half the gap to the target: a size of 168 would
        // give (1000 - 168) / 2 = 416.
        assertEquals((1000 - size) / 2, rect.top);
    }

    @Test
    public void drawableStateSetsElevationAndTranslationOnApi21() {
        impl.setPressedTranslationZ(6f);
        impl.setElevation(4f);
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is forced to 21 through reflection; the finally block puts the real value back
        // so later tests are not affected.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 21);
        try {
            fab.setPressed(true);
            impl.onDrawableStateChanged(fab.getDrawableState());
            assertEquals(4f, fab.getElevation(), 0f);
            // Pressed and enabled: the resting elevation 4 plus a Z translation of 6.
            assertEquals(6f, fab.getTranslationZ(), 0f);
            fab.setEnabled(false);
            impl.onDrawableStateChanged(fab.getDrawableState());
            // Once the button is disabled, both the elevation and the Z translation drop to 0.
            assertEquals(0f, fab.getElevation(), 0f);
            assertEquals(0f, fab.getTranslationZ(), 0f);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void rotationChangeReachesImplementationOnce() {
        RotationPreDrawListener listener = new RotationPreDrawListener(impl);
        // onPreDraw returns true, so drawing goes ahead.
        assertTrue(listener.onPreDraw());
        fab.setRotation(30f);
        listener.onPreDraw();
        listener.onPreDraw();
        // After the rotation changes, only the first of the two pre-draw calls sees a difference,
        // so the implementation is updated once.
        assertEquals(1, rotationUpdates);
    }

    @Test
    public void rowsAreAddedOnceAndRemovedInOrder() {
        SolverVariable v = new SolverVariable(3);
        ArrayRow r1 = new ArrayRow(), r2 = new ArrayRow(), r3 = new ArrayRow();
        v.addRow(r1);
        v.addRow(r2);
        // Adding r1 a second time changes nothing, so the rows are r1, r2, r3.
        v.addRow(r1);
        v.addRow(r3);
        v.removeRow(r2);
        assertEquals(2, v.rowCount);
        // Removing r2 shifts r3 down into its slot, leaving r1 at 0, r3 at 1 and a count of 2.
        assertSame(r3, v.rows[1]);
    }

    @Test
    public void applyValueAndUpdateRowsSubstituteIntoRows() {
        SolverVariable x = new SolverVariable(1), y = new SolverVariable(1), z = new SolverVariable(1);
        ArrayRow row = new ArrayRow();
        row.constantValue = 1;
        // The row reads 1 + 2x + 2y. Adding each variable also records the row in that variable's
        // own row list.
        row.add(x, 2, true);
        row.add(y, 2, true);
        x.applyValue(new LinearSystem(), 3);
        // Applying x = 3 folds it into the constant: 1 + 2 * 3 = 7. x is then dropped from every
        // row that held it.
        assertEquals(7f, row.constantValue, 0f);
        assertEquals(0, x.rowCount);
        ArrayRow definition = new ArrayRow();
        definition.variable = y;
        definition.constantValue = 1;
        definition.add(z, 3, true);
        y.updateRows(new LinearSystem(), definition);
        // y is defined as 1 + 3z. Substituting into 7 + 2y gives a constant of 7 + 2 * 1 = 9 and a
        // z coefficient of 2 * 3 = 6.
        assertEquals(9f, row.constantValue, 0f);
        assertEquals(6f, row.get(z), 0f);
        // Index 0 of z's rows holds the definition row, where z was added first; the substituted
        // row comes after it.
        assertSame(row, z.rows[1]);
    }

    @Test
    public void resetCompareToAndToString() {
        SolverVariable a = new SolverVariable(9), b = new SolverVariable(9);
        a.index = 2;
        b.index = 5;
        a.addRow(new ArrayRow());
        // Variables compare by index, 2 against 5, and toString prints the index.
        assertTrue(a.compareTo(b) < 0);
        assertEquals("2", a.toString());
        a.reset();
        // reset sets the index back to -1 and empties the row list.
        assertEquals(-1, a.index);
        assertEquals(0, a.rowCount);
    }

    @Test
    public void intRangeEqualityStringAndIterationToLast() {
        IntRange range = new IntRange(2, 3);
        assertFalse(range.isEmpty());
        assertEquals("2..3", range.toString());
        // The hash is 31 * first + last: 31 * 2 + 3 = 65.
        assertEquals(65, range.hashCode());
        assertNotEquals(range, new IntRange(2, 4));
        assertTrue(new IntRange(5, 2).isEmpty());
        // Ranges whose first is greater than their last are all empty, equal to each other, and
        // hash to -1.
        assertEquals(new IntRange(1, 0), new IntRange(5, 2));
        assertEquals(-1, new IntRange(5, 2).hashCode());
        StringBuilder seen = new StringBuilder();
        for (int i : new IntRange(2, 4)) seen.append(i);
        // Iteration includes the last value.
        assertEquals("234", seen.toString());
        assertThrows(NoSuchElementException.class, () -> new IntRange(1, 0).iterator().next());
    }
}
