package app.random;

import j2.e_2;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

public final class ThreadLocalRandomProvider extends p3.a_2 {
    /**
     * The generator belongs to the calling thread and should not be handed to other threads.
     */
    @Override
    public Random b() {
        ThreadLocalRandom random = ThreadLocalRandom.current();
        e_2.c(random, "current()");
        return random;
    }
}
