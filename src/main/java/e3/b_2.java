package e3;

import kotlin.Lazy;

/**
 * kotlin.Lazy under the name DataRepository uses.
 */
public interface b_2<T> extends Lazy<T> {
}
