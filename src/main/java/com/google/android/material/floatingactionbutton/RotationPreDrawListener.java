package com.google.android.material.floatingactionbutton;

import android.view.ViewTreeObserver;

public class RotationPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    public final FloatingActionButtonImpl fabImpl;
    private float rotation;

    public RotationPreDrawListener(FloatingActionButtonImpl impl) {
        this.fabImpl = impl;
    }

    @Override
    public boolean onPreDraw() {
        FloatingActionButtonImpl impl = this.fabImpl;
        // Keeps the view's current rotation and calls updateFromViewRotation() only when it
        // changed, so unchanged frames do no extra work.
        float rotation = impl.view.getRotation();
        if (this.rotation != rotation) {
            this.rotation = rotation;
            impl.updateFromViewRotation();
        }
        // Returning true lets the pending draw go ahead; this listener only observes.
        return true;
    }
}
