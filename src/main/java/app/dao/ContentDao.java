package app.dao;

import app.content.ChapterIdItem;

import entities.ContentEntity;
import entities.FootnoteEntity;

import search.subchapters.SubchapterContent;

import subchapter.list.SubChapterItem;

import java.util.List;

/**
 *
 * Data access object interface
 * These methods run off the main thread as coroutines
 *
 */

public interface ContentDao {

    /**
     * getChapterById yields a FootnoteEntity, while the subchapter lookups yield ContentEntity.
     */
    Object getChapterById(int id, g3.d_2<? super FootnoteEntity> completableContinuation);

    Object getSubchapterById(int id, g3.d_2<? super ContentEntity> completableContinuation);

    Object getPageById(int id, g3.d_2<? super SubchapterContent> completableContinuation);

    /**
     * Looks up by index, whereas getSubchapterById looks up by id.
     */
    Object getSubchapterByIndex(int index, g3.d_2<? super ContentEntity> completableContinuation);

    Object getAllNotes(g3.d_2<? super List<SubChapterItem>> completableContinuation);

    /**
     * Filters notes by chapter number; getAllNotes returns them unfiltered.
     */
    Object getNotesByChapter(int chapter, g3.d_2<? super List<SubChapterItem>> completableContinuation);

    Object getAllTitles(g3.d_2<? super List<ChapterIdItem>> completableContinuation);
}
