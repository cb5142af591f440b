package fab.elevation;

import android.view.ViewTreeObserver;

import com.google.android.material.floatingactionbutton.FloatingActionButtonImpl;

public class RotationPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    public final FloatingActionButtonImpl fabImpl;

    public RotationPreDrawListener(FloatingActionButtonImpl impl) {
        this.fabImpl = impl;
    }

    @Override
    public boolean onPreDraw() {
        FloatingActionButtonImpl impl = this.fabImpl;
        // Copies the view's current rotation into k and calls t() only when it changed, so
        // unchanged frames do no extra work.
        float rotation = impl.r.getRotation();
        if (impl.k != rotation) {
            impl.k = rotation;
            impl.t();
        }
        // Returning true lets the pending draw go ahead; this listener only observes.
        return true;
    }
}
