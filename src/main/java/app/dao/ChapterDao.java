package app.dao;

import app.chapters2.Chapter;

import java.util.List;

import kotlin.coroutines.Continuation;

/**
 *
 * Data access object interface
 * These methods run off the main thread as coroutines
 * These provide snapshot of data at a certain time
 *
 */

public interface ChapterDao {

    /**
     * The implementation returns an empty list, not null, when the table has no rows.
     */
    Object getChapters(Continuation<? super List<Chapter>> completableContinuation);

}
