/*
 * Runs the search screen. A submitted query is checked for length and handed to a search
 * controller, which cancels any earlier job, clears its results and launches a new SearchTask in
 * the lifecycle scope. Results and state come back through the listener methods, which toggle the
 * empty text and progress bar and fill a lazily built adapter. Tapping a result opens the content
 * screen with its id and title. The controller's job is cancelled on save and on destroy, and the
 * adapter's list is saved to and restored from the instance bundle under one key.
 */
package com.pelvivel.tauhiid.presentation.ui.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import androidx.appcompat.widget.SearchView;
import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import com.pelvivel.tauhiid.R;
import com.pelvivel.tauhiid.presentation.ui.content.ContentActivity;

import androidx.lifecycle.LifecycleOwnerKt;

import kotlinx.coroutines.Job;

import kotlin.jvm.functions.Function0;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Lambda;

import kotlin.Lazy;
import kotlin.LazyKt;

import search.SearchController;
import search.SearchResultListener;
import app.search.SearchTask;

import search.subchapters.SearchCloseClickListener;
import search.subchapters.SearchModeLongClickListener;
import search.subchapters.SearchSubmitClickListener;
import search.subchapters.SubchapterAdapter;
import search.subchapters.SubchapterContent;

import kotlin.text.StringsKt;

public final class SearchActivity extends AppCompatActivity implements SearchView.OnQueryTextListener, SubchapterAdapter.OnSubchapterClickListener, SearchResultListener {
    /**
     * Created in onCreate and set to null in onDestroy, so every use below checks it for null
     * first.
     */
    public SearchController searchController;
    /**
     * Views looked up by id; only non-null lookups are stored, so a missing id is searched again
     * on every call.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap();
    public final Lazy lazyAdapter;
    /**
     * Passed as the mode to each new SearchTask; no code in this class assigns it, so it stays
     * false unless changed from outside.
     */
    public boolean wholeWordSearch;

    public SearchActivity() {
        // Creates the adapter lazily on first access
        final class AdapterFactory extends Lambda implements Function0 {
            public AdapterFactory() {
                super(0);
            }

            @Override // kotlin.jvm.functions.Function0
            public final SubchapterAdapter invoke() {
                return new SubchapterAdapter(new ArrayList(), SearchActivity.this);
            }
        }
        // The adapter starts with an empty list and this activity as its click listener, and is
        // built on the first getAdapter call.
        lazyAdapter = LazyKt.lazy(new AdapterFactory());
    }

    public final SubchapterAdapter getAdapter() {
        return (SubchapterAdapter) this.lazyAdapter.getValue();
    }

    public View findViewCached(int id) {
        Map<Integer, View> map = this.viewCache;
        View view = map.get(Integer.valueOf(id));
        if (view == null) {
            view = getDelegate().findViewById(id);
            if (view != null) {
                map.put(Integer.valueOf(id), view);
            }
        }
        return view;
    }

    @Override // androidx.appcompat.app.AppCompatActivity, android.app.Activity
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_search);
        RecyclerView recyclerView = (RecyclerView) findViewCached(R.id.recycler_serach_content);
        // The list scrolls top to bottom without reversal.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(getAdapter());
        ((SearchView) findViewCached(R.id.searchview)).setOnQueryTextListener(this);
        findViewCached(R.id.button_back).setOnClickListener(new SearchCloseClickListener(this));
        findViewCached(R.id.button_search).setOnClickListener(new SearchSubmitClickListener(this));
        findViewCached(R.id.button_search).setOnLongClickListener(new SearchModeLongClickListener(this));
        // This activity is passed twice: as the owner whose lifecycle scope runs the search, and
        // as the listener that gets progress and results.
        this.searchController = new SearchController(this, this);
    }

    @Override // androidx.appcompat.app.AppCompatActivity, android.app.Activity
    public void onDestroy() {
        super.onDestroy();
        SearchController searchController = this.searchController;
        if (searchController != null) {
            Job job = searchController.job;
            if (job != null) {
                // Cancels any search still running before the controller reference is dropped.
                job.cancel(null);
            }
        }
        this.searchController = null;
    }

    @Override // android.app.Activity
    public void onSaveInstanceState(Bundle bundle) {
        Intrinsics.checkNotNullParameter(bundle, "outState");
        super.onSaveInstanceState(bundle);
        SearchController searchController = this.searchController;
        if (searchController != null) {
            Job job = searchController.job;
            if (job != null) {
                // A search still running when state is saved is cancelled, so only results already
                // in the adapter are stored, and a cut-off search is not restarted on restore.
                job.cancel(null);
            }
        }
        // The key must match the one read in onRestoreInstanceState.
        bundle.putParcelableArrayList("LIST_SUBCHAPTERS_CONTENT", getAdapter().contents);
    }

    @Override // android.app.Activity
    public void onRestoreInstanceState(Bundle bundle) {
        Intrinsics.checkNotNullParameter(bundle, "savedInstanceState");
        super.onRestoreInstanceState(bundle);
        ArrayList<SubchapterContent> parcelableArrayList = bundle.getParcelableArrayList("LIST_SUBCHAPTERS_CONTENT");
        // A missing or empty list leaves the empty text and progress bar as the layout and earlier
        // calls left them.
        if (!(parcelableArrayList == null || parcelableArrayList.isEmpty())) {
            // A restored non-empty list hides both the empty text and the progress bar.
            getAdapter().setContents(parcelableArrayList);
            findViewCached(R.id.textview_empty_list).setVisibility(View.GONE);
            findViewCached(R.id.progress_bar).setVisibility(View.GONE);
        }
    }

    @Override // search.SearchResultListener
    public void setEmptyViewVisible(boolean visible) {
        if (visible) {
            findViewCached(R.id.textview_empty_list).setVisibility(View.VISIBLE);
        } else {
            findViewCached(R.id.textview_empty_list).setVisibility(View.GONE);
        }
    }

    @Override // search.SearchResultListener
    public void setProgressVisible(boolean visible) {
        if (visible) {
            findViewCached(R.id.progress_bar).setVisibility(View.VISIBLE);
        } else {
            findViewCached(R.id.progress_bar).setVisibility(View.GONE);
        }
    }

    @Override // search.subchapters.SubchapterAdapter.OnSubchapterClickListener
    public void onSubchapterClick(SubchapterContent subchapterContent) {
        Intent intent = new Intent(this, ContentActivity.class);
        // The result's id is sent under the position key, so the content screen opens at that
        // entry.
        intent.putExtra("key_for_content_position", subchapterContent.id);
        intent.putExtra("key_for_content_title", subchapterContent.title);
        startActivity(intent);
    }

    @Override // androidx.appcompat.widget.SearchView.OnQueryTextListener
    public boolean onQueryTextSubmit(String query) {
        boolean handled = false;
        if (query == null) {
            return false;
        }
        // Queries must have more than two non-blank characters
        if (!StringsKt.isBlank(query) && StringsKt.trim(query).toString().length() > 2) {
            // The adapter is cleared with null and the empty text shown before the new search
            // starts.
            getAdapter().setContents(null);
            setEmptyViewVisible(true);
            SearchController controller = this.searchController;
            if (controller != null) {
                boolean searchMode = this.wholeWordSearch;
                Job job = controller.job;
                if (job != null) {
                    // Cancelling the earlier job keeps one search running per controller, and
                    // clearing results keeps old hits out of the new list.
                    job.cancel(null);
                }
                controller.results.clear();
                controller.listener.setProgressVisible(true);
                LifecycleCoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(controller.owner);
                SearchTask task = new SearchTask(controller, query, searchMode);
                // launchWhenStarted holds the task while the lifecycle is below STARTED and keeps
                // the returned job so later submits, saves and destroys can cancel it.
                controller.job = scope.launchWhenStarted((s, c) -> task.run(c));
            }
            handled = true;
        } else {
            String string = getString(R.string.search_query_error_length);
            Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.search_query_error_length)");
            Toast.makeText(this, string, Toast.LENGTH_SHORT).show();
        }
        // True only for an accepted query; false lets the SearchView run its default submit
        // action.
        return handled;
    }

    @Override // androidx.appcompat.widget.SearchView.OnQueryTextListener
    public boolean onQueryTextChange(String str) {
        // Text changes are marked as handled and start nothing, so searching happens only on
        // submit.
        return true;
    }

    @Override // search.SearchResultListener
    public void showResults(List<SubchapterContent> list) {
        Intrinsics.checkNotNullParameter(list, "searchList");
        if (list.isEmpty()) {
            String string = getString(R.string.search_empty_result);
            Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.search_empty_result)");
            Toast.makeText(this, string, Toast.LENGTH_SHORT).show();
        }
        // Even an empty list replaces the adapter contents, so a search with no hits leaves the
        // list empty after the toast.
        getAdapter().setContents((ArrayList) list);
    }
}
