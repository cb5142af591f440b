/*
 * Zero-argument function that DataRepository.instanceLazy invokes once; the null
 * DefaultConstructorMarker selects the marker constructor.
 */
package app.repository;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;

public final class InstanceInitializer extends Lambda implements Function0 {
    public static final InstanceInitializer INSTANCE = new InstanceInitializer();

    public InstanceInitializer() {
        super(0);
    }

    @Override
    public Object invoke() {

        return new DataRepository((DefaultConstructorMarker)null);
    }
}
