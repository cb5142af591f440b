/*
 * Drives the search screen under Robolectric, each test starting from a fresh, fully set-up
 * activity. Most tests go through search: it types a query into the search view, presses the
 * search button, checks that the progress bar appears at once, polls until the bar is GONE, and
 * then reads the rows the adapter holds. The tests check the matched ids and their order, the
 * snippets, toasts, the empty-list text, what a row tap starts, the row layout on rebinding,
 * results kept across recreation, and a running job cancelled on destroy. One test adds its own
 * row to the local database and removes it again in a finally block.
 */
package com.pelvivel.tauhiid.presentation.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.sqlite.db.SupportSQLiteDatabase;

import app.repository.DataRepository;

import com.pelvivel.tauhiid.R;
import com.pelvivel.tauhiid.Screens;
import com.pelvivel.tauhiid.presentation.data.database.LocalDatabase;
import com.pelvivel.tauhiid.presentation.ui.content.ContentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlinx.coroutines.Job;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import search.subchapters.SubchapterContent;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    /**
     * Kept so tests can recreate or tear down the activity; after recreate, controller.get()
     * returns the new instance while activity still points to the first one.
     */
    private ActivityController<SearchActivity> controller;
    private SearchActivity activity;

    @Before
    public void setUp() {
        // setup() runs the activity through create, start and resume, so its views can be found
        // and clicked right away.
        controller = Robolectric.buildActivity(SearchActivity.class).setup();
        activity = controller.get();
    }

    /** Types the query, presses the search button (long: whole words) and waits for the rows. */
    private List<SubchapterContent> search(String query, boolean longPress) {
        ((SearchView) activity.findViewById(R.id.searchview)).setQuery(query, false);
        View button = activity.findViewById(R.id.button_search);
        if (longPress) button.performLongClick(); else button.performClick();
        View progress = activity.findViewById(R.id.progress_bar);
        // The bar must already be visible here, because the wait below treats GONE as the end of
        // the search; a search that never showed the bar could not be told apart from one that had
        // ended.
        assertEquals(View.VISIBLE, progress.getVisibility());
        // The lambda yields null while the bar is shown and true once it is GONE, which ends the
        // wait.
        Screens.INSTANCE.waitFor("the search to end", 10, () -> progress.getVisibility() == View.GONE ? true : null);
        // Returns the adapter's own list, not a copy; resultsSurviveRecreation copies it before
        // recreating.
        return activity.getAdapter().contents;
    }

    /**
     * Keeps row order and repeats, so tests can compare both, such as sub-chapter 9 showing up
     * twice.
     */
    private static List<Integer> ids(List<SubchapterContent> rows) {
        List<Integer> ids = new ArrayList<>();
        for (SubchapterContent row : rows) ids.add(row.id);
        return ids;
    }

    @Test
    public void submitListsEveryMatchWithTitleAndPlainTextAround() {
        List<SubchapterContent> rows = search("знание", false);
        // Sub-chapters 1, 5 and 7 in that order, so row index 2 is sub-chapter 7, whose title is
        // checked next.
        assertEquals(Arrays.asList(1, 5, 7), ids(rows));
        assertEquals("Учитель и ученик", rows.get(2).title);
        for (SubchapterContent row : rows) {
            // Each snippet must hold the query in any case and contain no '<', so markup has been
            // removed; the snippet is the failure message.
            assertTrue(row.content, row.content.toLowerCase().contains("знание") && !row.content.contains("<"));
        }
        assertEquals(View.GONE, activity.findViewById(R.id.textview_empty_list).getVisibility());
    }

    @Test
    public void queryOfTwoNonBlankCharactersIsRefused() {
        ((SearchView) activity.findViewById(R.id.searchview)).setQuery("  ab  ", true);
        // After trimming, "ab" is two characters, which is too short: the toast shows and no job
        // is ever created. Submitting through the search view, not the button, also reaches this
        // check.
        assertEquals(activity.getString(R.string.search_query_error_length), ShadowToast.getTextOfLatestToast());
        assertNull(activity.searchController.job);
    }

    @Test
    public void noMatchShowsToastAndEmptyText() {
        // With no match, the list is empty, a toast is shown and the empty-list text becomes
        // visible.
        assertTrue(search("zzzz", false).isEmpty());
        assertEquals(activity.getString(R.string.search_empty_result), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.textview_empty_list).getVisibility());
    }

    @Test
    public void longPressMatchesWholeWordsOnlyAndClickAnywhere() {
        // "знани" is only part of a word: the whole-word search (long press) finds nothing, while
        // a plain click finds the same three rows as the full word.
        assertTrue(search("знани", true).isEmpty());
        assertEquals(3, search("знани", false).size());
        // containsAll, not equality: the whole-word search must include 5 and 7, whatever else it
        // finds.
        assertTrue(ids(search("знание", true)).containsAll(Arrays.asList(5, 7)));
    }

    @Test
    public void tapOnRowOpensContentOfThatSubchapter() {
        search("знание", false);
        // Child 2 is the third row on screen; its number shows "3", counting from one.
        View row = ((RecyclerView) activity.findViewById(R.id.recycler_serach_content)).getChildAt(2);
        assertEquals("3", ((TextView) row.findViewById(R.id.textview_search_content_number)).getText().toString());
        // The click listener sits on linear_root, not on the row's outer view.
        row.findViewById(R.id.linear_root).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContentActivity.class.getName(), intent.getComponent().getClassName());
        // The extra carries the sub-chapter id 7, not the row position 2; the default of 0 would
        // show that the extra is missing.
        assertEquals(7, intent.getIntExtra("key_for_content_position", 0));
        assertEquals("Учитель и ученик", intent.getStringExtra("key_for_content_title"));
    }

    @Test
    public void onlyTheLastRowHasDividersOnceHoweverItsHolderIsBound() {
        search("знание", false);
        RecyclerView list = activity.findViewById(R.id.recycler_serach_content);
        // Position 2 is the last of the three rows, so its frame_number holds an extra child.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(2);
        ViewGroup frame = holder.itemView.findViewById(R.id.frame_number);
        assertEquals(2, frame.getChildCount());
        // Binding the same holder again to the last position must not add the extra child a second
        // time.
        activity.getAdapter().onBindViewHolder(holder, 2);
        assertEquals(2, frame.getChildCount());
        // Binding the holder to a row that is not last takes the extra child out again:
        // frame_number drops to one child.
        activity.getAdapter().onBindViewHolder(holder, 0);
        assertEquals(1, frame.getChildCount());
        assertEquals(2, ((ViewGroup) holder.itemView.findViewById(R.id.linear_content)).getChildCount());
    }

    @Test
    public void resultsSurviveRecreation() {
        List<SubchapterContent> rows = new ArrayList<>(search("знание", false));
        // Recreation destroys the activity and builds a new one; its adapter must hold rows equal
        // to the copy made before.
        controller.recreate();
        assertEquals(rows, controller.get().getAdapter().contents);
    }

    @Test
    public void backButtonClosesScreen() {
        activity.findViewById(R.id.button_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void runningSearchIsCancelledWhenScreenGoes() {
        ((SearchView) activity.findViewById(R.id.searchview)).setQuery("знание", true);
        Job job = activity.searchController.job;
        // Full teardown of the screen; the job captured before it must end up cancelled, not left
        // running.
        controller.pause().stop().destroy();
        assertTrue(job.isCancelled());
    }

    @Test
    public void searchEndsForShortTextStartingAndEndingWithQuery() {
        // Writes straight through the open helper of the database the repository uses, so the
        // search sees the new row.
        SupportSQLiteDatabase db = ((LocalDatabase) DataRepository.instanceLazy.getValue().localDatabaseLazy.getValue())
                .getOpenHelper().getWritableDatabase();
        // Row 100's text is exactly the query, so one match both starts and ends its text.
        db.execSQL("INSERT INTO table_of_sub_chapters (id, title, content, content2, content3, sampleBy) VALUES (?, ?, ?, ?, ?, ?)",
                new Object[] {100, "Коротко", "день", "", "", 99});
        try {
            List<SubchapterContent> rows = search("день", false);
            // Sub-chapter 9's text ends with the query.
            assertEquals(Arrays.asList(8, 9, 9, 100), ids(rows));
            for (SubchapterContent row : rows) assertTrue(row.content, row.content.contains("день"));
            // A snippet that runs to the end of the text keeps its last word whole.
            String last = search("тесь", false).get(0).content;
            assertTrue(last, last.endsWith("каждый день"));
        } finally {
            // In finally, so the added row is removed even when an assertion fails.
            db.execSQL("DELETE FROM table_of_sub_chapters WHERE id = ?", new Object[] {100});
        }
    }
}
