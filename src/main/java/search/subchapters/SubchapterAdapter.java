/*
 * Shows a list of SubchapterContent rows in a RecyclerView, each with a 1-based number, the title
 * and the content. Every row is inflated from one layout and filled in onBindViewHolder, which
 * also adds two thin divider views to the last row only and strips them from rows that are no
 * longer last. A click on a row hands its item to the OnSubchapterClickListener through a
 * SubchapterClickListener. setContents swaps the whole list and redraws all rows.
 */
package search.subchapters;

import android.annotation.SuppressLint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import com.pelvivel.tauhiid.R;

import java.util.ArrayList;
import java.util.List;

import androidx.core.content.ContextCompat;

public final class SubchapterAdapter extends RecyclerView.Adapter {

    /**
     * Marks divider views so a later bind can find and remove them.
     */
    private static final String DIVIDER_TAG = "divider";

    public final OnSubchapterClickListener itemClickListener;
    /**
     * Backing list; getItemCount and onBindViewHolder read it directly, so adapter positions are
     * indexes into it.
     */
    public ArrayList<SubchapterContent> contents;

    /**
     * Receives the item of the row that was clicked.
     */
    public interface OnSubchapterClickListener {
        void onSubchapterClick(SubchapterContent content);
    }

    /**
     * Holds only the row root; child views are looked up by id on each bind.
     */
    public static final class ItemViewHolder extends RecyclerView.ViewHolder {

        public final View itemRoot;

        public ItemViewHolder(View root) {
            super(root);
            itemRoot = root;
        }
    }

    /**
     * The list is stored as given; only the listener is checked.
     */
    public SubchapterAdapter(
            ArrayList<SubchapterContent> contents,
            OnSubchapterClickListener onItemClickListener) {
        Intrinsics.checkNotNullParameter(onItemClickListener, "onItemClick");
        this.contents = contents;
        itemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return contents.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_search_content,
                parent,
                false
        );
        Intrinsics.checkNotNullExpressionValue(inflate, "from(parent.context).inf\u2026, parent, false\n        )");
        return new ItemViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(
            final RecyclerView.ViewHolder holder, int position) {
        final ItemViewHolder viewHolder = (ItemViewHolder) holder;
        Intrinsics.checkNotNullParameter(viewHolder, "holder");
        List<SubchapterContent> list = this.contents;
        Intrinsics.checkNotNullParameter(list, "<this>");
        int lastPosition = list.size() - 1;
        // With three items lastPosition is 2, so only position 2 counts as last; an empty list
        // gives -1, which matches no position.
        boolean lastIndex = position == lastPosition && lastPosition != -1;
        Object item = this.contents.get(position);
        Intrinsics.checkNotNullExpressionValue(item, "searchContentList[position]");
        final SubchapterContent subchapterContent = (SubchapterContent) item;
        OnSubchapterClickListener onItemClick = itemClickListener;
        Intrinsics.checkNotNullParameter(onItemClick, "onItemClick");
        LinearLayout linearRoot = (LinearLayout) viewHolder.itemRoot.findViewById(R.id.linear_root);
        TextView numberTextView = (TextView) viewHolder.itemRoot.findViewById(R.id.textview_search_content_number);
        TextView titleTextView = (TextView) viewHolder.itemRoot.findViewById(R.id.textview_title);
        TextView contentTextView = (TextView) viewHolder.itemRoot.findViewById(R.id.textview_content);
        // Numbers start at 1: position 0 shows "1".
        numberTextView.setText(String.valueOf(position + 1));
        titleTextView.setText(subchapterContent.title);
        contentTextView.setText(subchapterContent.content);

        // Dividers from an earlier bind of this holder are removed first, so only the last row
        // shows them, once.
        View divider;
        while ((divider = viewHolder.itemRoot.findViewWithTag(DIVIDER_TAG)) != null) {
            ((ViewGroup) divider.getParent()).removeView(divider);
        }
        // Only the last row gets dividers; the loop above has already left every other row without
        // them.
        if (lastIndex) {


            FrameLayout numberFrameLayout =
                    (FrameLayout) viewHolder.itemRoot.findViewById(R.id.frame_number);
            LinearLayout linearContent =
                    (LinearLayout) viewHolder.itemRoot.findViewById(R.id.linear_content);


            // One divider goes into the number frame and one into the content column, both tagged
            // and placed at the bottom.
            FrameLayout numberBorderTop = new FrameLayout(viewHolder.itemRoot.getContext());
            // The height is 1 pixel, so each view is a full-width thin line.
            FrameLayout.LayoutParams numberLayoutParamsTop = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
            numberLayoutParamsTop.gravity = Gravity.BOTTOM;
            numberBorderTop.setLayoutParams(numberLayoutParamsTop);
            numberBorderTop.setTag(DIVIDER_TAG);
            numberBorderTop.setBackgroundColor(
                    ContextCompat.getColor(viewHolder.itemRoot.getContext(),
                    R.color.divider_color));
            numberFrameLayout.addView(numberBorderTop);

            FrameLayout numberBorderBottom = new FrameLayout(viewHolder.itemRoot.getContext());
            FrameLayout.LayoutParams numberLayoutParamsBottom = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
            numberLayoutParamsBottom.gravity = Gravity.BOTTOM;
            numberBorderBottom.setLayoutParams(numberLayoutParamsBottom);
            numberBorderBottom.setTag(DIVIDER_TAG);
            numberBorderBottom.setBackgroundColor(
                    ContextCompat.getColor(viewHolder.itemRoot.getContext(),
                    R.color.divider_color));
            linearContent.addView(numberBorderBottom);
        }
        // A new listener is set on each bind so a recycled row reports its current item, not the
        // one it showed before.
        linearRoot.setOnClickListener(new SubchapterClickListener(onItemClick, subchapterContent));
    }

    @SuppressLint({"NotifyDataSetChanged"})
    public final void setContents(ArrayList<SubchapterContent> contents) {
        // A null list is replaced by an empty one, so getItemCount returns 0 instead of failing.
        if (contents == null) {
            contents = new ArrayList<SubchapterContent>();
        }
        this.contents = contents;
        // notifyDataSetChanged() is called after every replacement, with no finer change events.
        notifyDataSetChanged();
    }
}
