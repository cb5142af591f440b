/*
 * Click handler for one adapter row; it holds that row's listener and item and, on click, passes
 * the item to the listener.
 */
package search.subchapters;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class SubchapterClickListener implements View.OnClickListener {

    public final SubchapterAdapter.OnSubchapterClickListener itemClickListener;
    /**
     * The item captured when the row was bound.
     */
    public final SubchapterContent content;

    public SubchapterClickListener(
            SubchapterAdapter.OnSubchapterClickListener onSubchapterClickListener,
            SubchapterContent subchapterContent) {
        this.itemClickListener = onSubchapterClickListener;
        this.content = subchapterContent;
    }

    public final void onClick(View view) {
        SubchapterAdapter.OnSubchapterClickListener listener =
                this.itemClickListener;
        SubchapterContent subchapterContent = this.content;
        // Both captured values must be non-null; a null one fails with an exception before the
        // callback runs.
        Intrinsics.checkNotNullParameter(listener, "$onItemClick");
        Intrinsics.checkNotNullParameter(subchapterContent, "$subchaptersContent");
        listener.onSubchapterClick(subchapterContent);
    }
}
