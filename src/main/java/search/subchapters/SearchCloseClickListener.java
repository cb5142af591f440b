package search.subchapters;

import android.view.View;

import androidx.activity.ComponentActivity;

import kotlin.jvm.internal.Intrinsics;

import com.pelvivel.tauhiid.presentation.ui.search.SearchActivity;

public final class SearchCloseClickListener implements View.OnClickListener {

    public final SearchActivity activity;

    public SearchCloseClickListener(SearchActivity searchActivity) {
        this.activity = searchActivity;
    }

    public final void onClick(View view) {
        ComponentActivity activity = this.activity;
        // The check fails at once if the captured activity is null, before going back.
        Intrinsics.checkNotNullParameter(activity, "this$0");

        activity.getOnBackPressedDispatcher().onBackPressed();
    }
}
