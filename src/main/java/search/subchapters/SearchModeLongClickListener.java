package search.subchapters;

import android.view.View;

import androidx.appcompat.widget.SearchView;

import kotlin.jvm.internal.Intrinsics;

import com.pelvivel.tauhiid.R;
import com.pelvivel.tauhiid.presentation.ui.search.SearchActivity;

import compat.KeyboardUtils;

public final class SearchModeLongClickListener implements View.OnLongClickListener {

    public final SearchActivity activity;

    public SearchModeLongClickListener(SearchActivity searchActivity) {
        this.activity = searchActivity;
    }

    public final boolean onLongClick(View view) {
        SearchActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // This flag is the only thing that differs from the normal submit click: the search it
        // starts matches whole words only.
        activity.wholeWordSearch = true;
        KeyboardUtils.hideKeyboard(activity);
        SearchView searchView = (SearchView) activity.findViewCached(R.id.searchview);
        searchView.setQuery(((SearchView) activity.findViewCached(R.id.searchview)).getQuery(), true);
        // Returning true consumes the long click, so no normal click also fires from the same
        // gesture.
        return true;
    }
}
