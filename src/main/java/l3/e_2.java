package l3;

import java.io.IOException;

/**
 * A rewinding handle: a() hands the data back from its start, b() releases it.
 */
public interface e_2<T> {
    T a() throws IOException;

    void b();

    /**
     * Builds a handle for a model of the class that a() names.
     */
    interface a {
        e_2 b(Object model);

        Class<?> a();
    }
}
