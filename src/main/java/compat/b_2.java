package compat;

import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;

import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;

/**
 * Library calls under the names the DAO implementations and the repository
 * use: Room's coroutine execute and kotlin's lazy. The type also serves DataRepository as its
 * default-constructor marker.
 */
public final class b_2 {

    private b_2() {
    }

    public static <R> Object l(RoomDatabase db, boolean inTransaction, CancellationSignal signal,
                               Callable<R> callable, Continuation<? super R> continuation) {
        return CoroutineHelper.execute(db, inTransaction, signal, callable, continuation);
    }

    public static <R> Object m(RoomDatabase db, boolean inTransaction, Callable<R> callable,
                               Continuation<? super R> continuation) {
        return CoroutinesRoom.execute(db, inTransaction, callable, continuation);
    }

    public static <T> e3.b_2<T> F(Function0<? extends T> initializer) {
        return new e3.f_2<>(initializer);
    }
}
