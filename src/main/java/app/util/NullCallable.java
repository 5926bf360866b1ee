/*
 * Stateless shared Callable; call always returns null, so one instance serves everywhere.
 */
package app.util;

import java.util.concurrent.Callable;

public final class NullCallable implements Callable {
    public static final NullCallable INSTANCE = new NullCallable();

    @Override
    public final Object call() { return null; }
}
