package app.repository;

import compat.b_2;

import n3.g_2;

public final class InstanceInitializer extends g_2 implements m3.a_2 {
    public static final InstanceInitializer INSTANCE = new InstanceInitializer();

    public InstanceInitializer() {
        super(0);
    }

    /**
     * Each call creates a new DataRepository, passing null as the marker.
     */
    @Override
    public Object b() {

        Object object  = new DataRepository((b_2)null);
        return object;
    }
}
