package e3;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

/**
 * The synchronized lazy value that compat.b_2.F hands out: kotlin's own, under this name.
 */
public final class f_2<T> implements b_2<T> {
    private final Lazy<T> lazy;

    public f_2(Function0<? extends T> initializer) {
        lazy = LazyKt.lazy(initializer);
    }

    @Override
    public T getValue() {
        return lazy.getValue();
    }

    @Override
    public boolean isInitialized() {
        return lazy.isInitialized();
    }
}
