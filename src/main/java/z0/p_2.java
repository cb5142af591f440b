package z0;

import android.content.Context;

/**
 * Room.databaseBuilder under the name the initializers use.
 */
public final class p_2 {

    private p_2() {
    }

    public static <T extends q_2> q_2.a_2<T> a(Context context, Class<T> klass, String name) {
        return new q_2.a_2<>(context, klass, name);
    }
}
