package compat;

import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;

import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

/**
 * Room's CoroutinesRoom.execute under the name SubChapterDaoImpl uses: runs the query off the
 * caller's thread and resumes the caller's continuation with its result.
 */
public final class CoroutineHelper {

    private CoroutineHelper() {
    }

    public static <R> Object execute(RoomDatabase db, boolean inTransaction, CancellationSignal signal,
                                     Callable<R> callable, Continuation<? super R> continuation) {
        return CoroutinesRoom.execute(db, inTransaction, signal, callable, continuation);
    }
}
