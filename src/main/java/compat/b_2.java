package compat;

import kotlin.jvm.functions.Function0;

/**
 * A library call under the name the repository uses: kotlin's lazy. The type also serves
 * DataRepository as its default-constructor marker.
 */
public final class b_2 {

    private b_2() {
    }

    public static <T> e3.b_2<T> F(Function0<? extends T> initializer) {
        return new e3.f_2<>(initializer);
    }
}
