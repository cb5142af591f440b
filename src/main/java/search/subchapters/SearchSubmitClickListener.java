/*
 * Handles the submit button: turns off whole-word matching, hides the keyboard and resubmits the
 * search view's current query.
 */
package search.subchapters;

import android.view.View;

import androidx.appcompat.widget.SearchView;

import kotlin.jvm.internal.Intrinsics;

import com.pelvivel.tauhiid.R;
import com.pelvivel.tauhiid.presentation.ui.search.SearchActivity;

import compat.KeyboardUtils;

public final class SearchSubmitClickListener implements View.OnClickListener {

    public final SearchActivity activity;

    public SearchSubmitClickListener(SearchActivity searchActivity) {
        this.activity = searchActivity;
    }

    public final void onClick(View view) {
        SearchActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // Cleared on each click so a whole-word mode set by a long click does not carry over.
        activity.wholeWordSearch = false;

        KeyboardUtils.hideKeyboard(activity);

        SearchView searchView = (SearchView) activity.findViewCached(R.id.searchview);

        // Passing true as the second argument submits the query rather than only setting its text.
        searchView.setQuery(((SearchView) activity.findViewCached(R.id.searchview)).getQuery(), true);
    }
}
