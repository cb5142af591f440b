package n3;

import kotlin.jvm.internal.Lambda;

/**
 * kotlin.jvm.internal.Lambda under the name the initializers extend.
 */
public abstract class g_2<R> extends Lambda<R> {

    public g_2(int arity) {
        super(arity);
    }
}
