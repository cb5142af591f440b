package m3;

import kotlin.jvm.functions.Function0;

/**
 * kotlin's Function0 under the name the initializers implement: b() is invoke().
 */
public interface a_2<R> extends Function0<R> {

    R b();

    @Override
    default R invoke() {
        return b();
    }
}
