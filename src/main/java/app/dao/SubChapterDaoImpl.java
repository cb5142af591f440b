/*
 * Reads rows from table_of_sub_chapters and table_of_footnotes and maps each cursor row into list
 * items, full entities, page content or footnote entities for suspend-style callers. Every method
 * follows the same sequence. It acquires a statement sized to the number of ? slots in its SQL and
 * binds any int argument to slot 1. CoroutinesRoom.execute then runs the query outside a
 * transaction and resumes the continuation with the mapped value. Single-row methods read only the
 * first row and yield null when nothing matches, while list methods collect every row in cursor
 * order.
 */
package app.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.content.ChapterIdItem;
import entities.ContentEntity;
import entities.FootnoteEntity;
import kotlin.coroutines.Continuation;
import search.subchapters.SubchapterContent;
import subchapter.list.SubChapterItem;

/**
 * Room DAO implementation. Each method acquires a pooled query and binds its arguments at call
 * time. The query itself runs later, inside a Callable handed to CoroutinesRoom.execute with the
 * caller's continuation and a fresh CancellationSignal.
 */
public final class SubChapterDaoImpl implements ContentDao {
   /**
    * Room database that every query in this class runs against, used both to schedule work in
    * CoroutinesRoom.execute and to open the cursor in DBUtil.query.
    */
   public final RoomDatabase database;

   /**
    * Only stores the database; no query runs until one of the DAO methods is called.
    */
   public SubChapterDaoImpl(RoomDatabase database) {
      this.database = database;
   }

   /**
    * Returns one SubChapterItem per row with no filter, in whatever order SQLite yields since the
    * SQL has no ORDER BY; an empty table gives an empty list, not null.
    */
   @Override
   public Object getAllNotes(Continuation<? super List<SubChapterItem>> continuation) {
      // Zero bind arguments, so nothing is bound before execution.
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM table_of_sub_chapters", 0);
      CancellationSignal cancellationSignal = new CancellationSignal();
      // The false flag runs the query without a wrapping transaction; the Object returned is
      // whatever CoroutinesRoom.execute gives back for the suspended call.
      return CoroutinesRoom.execute(this.database, false, cancellationSignal, new Callable() {
         @Override
         public Object call() {
            // The cursor opens only when the Callable runs, not when getAllNotes is called;
            // maybeCopy is false and no cancellation signal is passed to the query itself.
            Cursor cursor = DBUtil.query(SubChapterDaoImpl.this.database, _statement, false, null);

            List result;
            try {
               // Column lookup throws if id or title is absent from the result; the finally block
               // still closes the cursor and releases the statement in that case.
               int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
               int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(cursor, "title");
               // Presized to the row count so the list does not have to grow while rows are added.
               List _result = new ArrayList(cursor.getCount());

               while(cursor.moveToNext()) {
                  // id is read with getInt and no null check, unlike title.
                  int _tmpId = cursor.getInt(_cursorIndexOfId);
                  String _tmpTitle;
                  // A NULL title stays null in the item rather than becoming an empty string.
                  if (cursor.isNull(_cursorIndexOfTitle)) {
                     _tmpTitle = null;
                  } else {
                     _tmpTitle = cursor.getString(_cursorIndexOfTitle);
                  }

                  _result.add(new SubChapterItem(_tmpId, _tmpTitle));
               }

               result = _result;
            } finally {
               // Runs on success and failure alike, so a failed mapping does not leave the cursor
               // open or the statement out of the pool; once released, the statement must not be
               // used again.
               cursor.close();
               _statement.release();
            }

            return result;
         }
      }, continuation);
   }

   /**
    * Same mapping as getAllNotes but limited to rows whose sampleBy equals the argument; for
    * example sampleBy 3 yields only items stored with sampleBy=3, or an empty list if there are
    * none.
    */
   @Override
   public Object getNotesByChapter(int sampleBy, Continuation<? super List<SubChapterItem>> continuation) {
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM table_of_sub_chapters WHERE sampleBy=?", 1);
      // Binding happens on the calling thread before execute; slot 1 matches the single ? in the
      // SQL, and the int widens to long.
      _statement.bindLong(1, sampleBy);
      CancellationSignal cancellationSignal = new CancellationSignal();
      return CoroutinesRoom.execute(this.database, false, cancellationSignal, new Callable() {
         @Override
         public Object call() {
            Cursor cursor = DBUtil.query(SubChapterDaoImpl.this.database, _statement, false, null);

            List result;
            try {
               int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
               int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(cursor, "title");
               List _result = new ArrayList(cursor.getCount());

               while(cursor.moveToNext()) {
                  int _tmpId = cursor.getInt(_cursorIndexOfId);
                  String _tmpTitle;
                  if (cursor.isNull(_cursorIndexOfTitle)) {
                     _tmpTitle = null;
                  } else {
                     _tmpTitle = cursor.getString(_cursorIndexOfTitle);
                  }

                  // Each item carries only id and title even though SELECT * fetches every column.
                  _result.add(new SubChapterItem(_tmpId, _tmpTitle));
               }

               result = _result;
            } finally {
               cursor.close();
               _statement.release();
            }

            return result;
         }
      }, continuation);
   }

   /**
    * Binds index against the id column, so it runs the same SQL as getSubchapterById and returns
    * the same row for the same number rather than a position in the table.
    */
   @Override
   public Object getSubchapterByIndex(int index, Continuation<? super ContentEntity> continuation) {
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM table_of_sub_chapters WHERE id=?", 1);
      _statement.bindLong(1, index);
      CancellationSignal cancellationSignal = new CancellationSignal();
      // The Callable captures the already-bound statement, so the value seen by the query is the
      // one passed in at call time.
      return CoroutinesRoom.execute(this.database, false, cancellationSignal, new Callable() {
         @Override
         public Object call() {
            Cursor cursor = DBUtil.query(SubChapterDaoImpl.this.database, _statement, false, null);

            ContentEntity result;
            try {
               int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
               int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(cursor, "title");
               // content, content2 and content3 are passed to ContentEntity in the same order they
               // are looked up here.
               int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(cursor, "content");
               int _cursorIndexOfContent2 = CursorUtil.getColumnIndexOrThrow(cursor, "content2");
               int _cursorIndexOfContent3 = CursorUtil.getColumnIndexOrThrow(cursor, "content3");
               int _cursorIndexOfSampleBy = CursorUtil.getColumnIndexOrThrow(cursor, "sampleBy");
               int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(cursor, "favorite");
               ContentEntity _result;
               // Only the first row is mapped; if no row has this id the continuation receives
               // null instead of an exception.
               if (cursor.moveToFirst()) {
                  int _tmpId = cursor.getInt(_cursorIndexOfId);
                  String _tmpTitle;
                  if (cursor.isNull(_cursorIndexOfTitle)) {
                     _tmpTitle = null;
                  } else {
                     _tmpTitle = cursor.getString(_cursorIndexOfTitle);
                  }

                  String _tmpContent;
                  if (cursor.isNull(_cursorIndexOfContent)) {
                     _tmpContent = null;
                  } else {
                     _tmpContent = cursor.getString(_cursorIndexOfContent);
                  }

                  String _tmpContent2;
                  if (cursor.isNull(_cursorIndexOfContent2)) {
                     _tmpContent2 = null;
                  } else {
                     _tmpContent2 = cursor.getString(_cursorIndexOfContent2);
                  }

                  String _tmpContent3;
                  if (cursor.isNull(_cursorIndexOfContent3)) {
                     _tmpContent3 = null;
                  } else {
                     _tmpContent3 = cursor.getString(_cursorIndexOfContent3);
                  }

                  // sampleBy is read as a plain int with no null check.
                  int _tmpSampleBy = cursor.getInt(_cursorIndexOfSampleBy);
                  Integer _tmpFavorite;
                  // favorite keeps NULL as a null Integer, so a caller can tell an unset value
                  // apart from 0.
                  if (cursor.isNull(_cursorIndexOfFavorite)) {
                     _tmpFavorite = null;
                  } else {
                     _tmpFavorite = cursor.getInt(_cursorIndexOfFavorite);
                  }

                  // Argument order must match the ContentEntity constructor: id, title, content,
                  // content2, content3, sampleBy, favorite; swapping two String columns here would
                  // compile but mix up the texts.
                  _result = new ContentEntity(_tmpId, _tmpTitle, _tmpContent, _tmpContent2, _tmpContent3, _tmpSampleBy, _tmpFavorite);
               } else {
                  _result = null;
               }

               result = _result;
            } finally {
               cursor.close();
               _statement.release();
            }

            return result;
         }
      }, continuation);
   }

   /**
    * Looks up one row by id and maps every column, including sampleBy and favorite, into a
    * ContentEntity; null when no row matches.
    */
   @Override
   public Object getSubchapterById(int id, Continuation<? super ContentEntity> continuation) {
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM table_of_sub_chapters WHERE id=?", 1);
      _statement.bindLong(1, id);
      CancellationSignal cancellationSignal = new CancellationSignal();
      return CoroutinesRoom.execute(this.database, false, cancellationSignal, new Callable() {
         @Override
         public Object call() {
            Cursor cursor = DBUtil.query(SubChapterDaoImpl.this.database, _statement, false, null);

            ContentEntity result;
            try {
               int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
               int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(cursor, "title");
               int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(cursor, "content");
               int _cursorIndexOfContent2 = CursorUtil.getColumnIndexOrThrow(cursor, "content2");
               int _cursorIndexOfContent3 = CursorUtil.getColumnIndexOrThrow(cursor, "content3");
               int _cursorIndexOfSampleBy = CursorUtil.getColumnIndexOrThrow(cursor, "sampleBy");
               int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(cursor, "favorite");
               ContentEntity _result;
               // Any further rows returned for the same id are skipped.
               if (cursor.moveToFirst()) {
                  int _tmpId = cursor.getInt(_cursorIndexOfId);
                  String _tmpTitle;
                  if (cursor.isNull(_cursorIndexOfTitle)) {
                     _tmpTitle = null;
                  } else {
                     _tmpTitle = cursor.getString(_cursorIndexOfTitle);
                  }

                  String _tmpContent;
                  if (cursor.isNull(_cursorIndexOfContent)) {
                     _tmpContent = null;
                  } else {
                     _tmpContent = cursor.getString(_cursorIndexOfContent);
                  }

                  String _tmpContent2;
                  if (cursor.isNull(_cursorIndexOfContent2)) {
                     _tmpContent2 = null;
                  } else {
                     _tmpContent2 = cursor.getString(_cursorIndexOfContent2);
                  }

                  String _tmpContent3;
                  if (cursor.isNull(_cursorIndexOfContent3)) {
                     _tmpContent3 = null;
                  } else {
                     _tmpContent3 = cursor.getString(_cursorIndexOfContent3);
                  }

                  int _tmpSampleBy = cursor.getInt(_cursorIndexOfSampleBy);
                  Integer _tmpFavorite;
                  if (cursor.isNull(_cursorIndexOfFavorite)) {
                     _tmpFavorite = null;
                  } else {
                     _tmpFavorite = cursor.getInt(_cursorIndexOfFavorite);
                  }

                  _result = new ContentEntity(_tmpId, _tmpTitle, _tmpContent, _tmpContent2, _tmpContent3, _tmpSampleBy, _tmpFavorite);
               } else {
                  _result = null;
               }

               result = _result;
            } finally {
               cursor.close();
               _statement.release();
            }

            return result;
         }
      }, continuation);
   }

   /**
    * Reads from table_of_footnotes rather than the sub-chapter table and maps id and footnote into
    * a FootnoteEntity; null when no row has this id.
    */
   @Override
   public Object getChapterById(int id, Continuation<? super FootnoteEntity> continuation) {
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM table_of_footnotes WHERE id=?", 1);
      _statement.bindLong(1, id);
      CancellationSignal cancellationSignal = new CancellationSignal();
      return CoroutinesRoom.execute(this.database, false, cancellationSignal, new Callable() {
         @Override
         public Object call() {
            Cursor cursor = DBUtil.query(SubChapterDaoImpl.this.database, _statement, false, null);

            FootnoteEntity result;
            try {
               int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
               // Only two columns are required here; a missing footnote column makes the lookup
               // throw before any row is read.
               int _cursorIndexOfFootnote = CursorUtil.getColumnIndexOrThrow(cursor, "footnote");
               FootnoteEntity _result;
               if (cursor.moveToFirst()) {
                  int _tmpId = cursor.getInt(_cursorIndexOfId);
                  String _tmpFootnote;
                  // A NULL footnote is kept as null rather than replaced.
                  if (cursor.isNull(_cursorIndexOfFootnote)) {
                     _tmpFootnote = null;
                  } else {
                     _tmpFootnote = cursor.getString(_cursorIndexOfFootnote);
                  }

                  _result = new FootnoteEntity(_tmpId, _tmpFootnote);
               } else {
                  _result = null;
               }

               result = _result;
            } finally {
               cursor.close();
               _statement.release();
            }

            return result;
         }
      }, continuation);
   }

   /**
    * Reads the same row as getSubchapterById but builds a lighter SubchapterContent, leaving out
    * sampleBy and favorite even though SELECT * fetches them.
    */
   @Override
   public Object getPageById(int id, Continuation<? super SubchapterContent> continuation) {
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM table_of_sub_chapters WHERE id=?", 1);
      _statement.bindLong(1, id);
      CancellationSignal cancellationSignal = new CancellationSignal();
      return CoroutinesRoom.execute(this.database, false, cancellationSignal, new Callable() {
         @Override
         public Object call() {
            Cursor cursor = DBUtil.query(SubChapterDaoImpl.this.database, _statement, false, null);

            SubchapterContent result;
            try {
               int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
               int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(cursor, "title");
               int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(cursor, "content");
               int _cursorIndexOfContent2 = CursorUtil.getColumnIndexOrThrow(cursor, "content2");
               int _cursorIndexOfContent3 = CursorUtil.getColumnIndexOrThrow(cursor, "content3");
               SubchapterContent _result;
               if (cursor.moveToFirst()) {
                  int _tmpId = cursor.getInt(_cursorIndexOfId);
                  String _tmpTitle;
                  if (cursor.isNull(_cursorIndexOfTitle)) {
                     _tmpTitle = null;
                  } else {
                     _tmpTitle = cursor.getString(_cursorIndexOfTitle);
                  }

                  // content, content2 and content3 become header, main and footer in that order;
                  // shifting any index here changes which text a caller receives for each part.
                  String _tmpHeader;
                  if (cursor.isNull(_cursorIndexOfContent)) {
                     _tmpHeader = null;
                  } else {
                     _tmpHeader = cursor.getString(_cursorIndexOfContent);
                  }

                  String _tmpMain;
                  if (cursor.isNull(_cursorIndexOfContent2)) {
                     _tmpMain = null;
                  } else {
                     _tmpMain = cursor.getString(_cursorIndexOfContent2);
                  }

                  String _tmpFooter;
                  if (cursor.isNull(_cursorIndexOfContent3)) {
                     _tmpFooter = null;
                  } else {
                     _tmpFooter = cursor.getString(_cursorIndexOfContent3);
                  }

                  // null is returned when no row has this id, as in the other single-row lookups.
                  _result = new SubchapterContent(_tmpId, _tmpTitle, _tmpHeader, _tmpMain, _tmpFooter);
               } else {
                  _result = null;
               }

               result = _result;
            } finally {
               cursor.close();
               _statement.release();
            }

            return result;
         }
      }, continuation);
   }

   /**
    * Selects only the id column and returns one ChapterIdItem per row holding that id; an empty
    * table gives an empty list.
    */
   @Override
   public Object getAllTitles(Continuation<? super List<ChapterIdItem>> continuation) {
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT id FROM table_of_sub_chapters", 0);
      CancellationSignal cancellationSignal = new CancellationSignal();
      return CoroutinesRoom.execute(this.database, false, cancellationSignal, new Callable() {
         @Override
         public Object call() {
            Cursor cursor = DBUtil.query(SubChapterDaoImpl.this.database, _statement, false, null);

            List result;
            try {
               // Presized to the row count, as in the other list queries.
               List _result = new ArrayList(cursor.getCount());

               while(cursor.moveToNext()) {
                  // Index 0 is used without a name lookup because the SQL selects exactly one
                  // column; adding a column before id in the SELECT would shift it.
                  int _item = cursor.getInt(0);
                  _result.add(new ChapterIdItem(_item));
               }

               result = _result;
            } finally {
               cursor.close();
               _statement.release();
            }

            return result;
         }
      }, continuation);
   }
}
