/*
 * Declares the queries over the content database in suspend-function form: each method takes a
 * Continuation and returns Object.
 */
package app.dao;

import app.content.ChapterIdItem;

import entities.ContentEntity;
import entities.FootnoteEntity;

import search.subchapters.SubchapterContent;

import subchapter.list.SubChapterItem;

import java.util.List;

import kotlin.coroutines.Continuation;

/**
 *
 * Data access object interface
 * These methods run off the main thread as coroutines
 *
 */

public interface ContentDao {

    /**
     * The returned Object is either the result itself or the coroutine suspension marker, in which
     * case the value arrives later through the continuation.
     */
    Object getChapterById(int id, Continuation<? super FootnoteEntity> completableContinuation);

    Object getSubchapterById(int id, Continuation<? super ContentEntity> completableContinuation);

    Object getPageById(int id, Continuation<? super SubchapterContent> completableContinuation);

    Object getSubchapterByIndex(int index, Continuation<? super ContentEntity> completableContinuation);

    Object getAllNotes(Continuation<? super List<SubChapterItem>> completableContinuation);

    Object getNotesByChapter(int chapter, Continuation<? super List<SubChapterItem>> completableContinuation);

    Object getAllTitles(Continuation<? super List<ChapterIdItem>> completableContinuation);
}
