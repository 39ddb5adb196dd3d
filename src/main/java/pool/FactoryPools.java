package pool;

import androidx.core.util.Pools;
import androidx.core.util.i_2;

import java.util.List;

/**
 * Provides methods to create several types of {@link Pools.Pool}<br>
 * A bounded pool of {@link Poolable} objects can be created using {@link #createBoundedPool(int, ObjectFactory)}<br>
 * A list pool can be created using {@link #createListPool()}<br>
 * A bounded list pool can be created using {@link #createBoundedListPool(int)}<br>
 */
public final class FactoryPools {
    private static final Resetter<Object> EMPTY_RESETTER = new NoOpResetter();

    /**
     * Create a pool of {@link Poolable} objects by setting up a {@link ObjectFactory} and the {@link Pools.Pool}
     *   @param <T> The type of object contained in the pool. Must implement {@link Poolable}.
     */
    private static <T extends Poolable> Pools.Pool<T> createPool(Pools.Pool<T> pool, ObjectFactory<T> factory) {
        return wrapPool(pool, factory, FactoryPools.<T>emptyResetter());
    }

    /**
     * Create a pool of objects by setting up a {@link ObjectFactory} and the {@link Pools.Pool}
     * This will wrap your pool with the given {@link Resetter}, applied to every released object.
     * @param <T> The type of object contained in the pool
     */
    private static <T> Pools.Pool<T> wrapPool(Pools.Pool<T> pool, ObjectFactory<T> factory, Resetter<T> resetter) {
        return new FactoryPool<>(pool, factory, resetter);
    }

    @SuppressWarnings("unchecked")
    private static <T> Resetter<T> emptyResetter() {
        return (Resetter<T>) EMPTY_RESETTER;
    }

    /**
     * Creates a pool with the given bound that will create new instances with the given factory
     * when needed.
     * @see #wrapPool(Pools.Pool, ObjectFactory, Resetter)
     * @param <T> The type of object contained in the pool. Must implement {@link Poolable}.
     */
    public static <T extends Poolable> Pools.Pool<T> createBoundedPool(int maxSize, ObjectFactory<T> factory) {
        return createPool(new i_2<T>(maxSize), factory);
    }

    public static <T> Pools.Pool<List<T>> createListPool() {
        return createBoundedListPool(20);
    }

    public static <T> Pools.Pool<List<T>> createBoundedListPool(int size) {
        return wrapPool(new i_2<List<T>>(size), new ListFactory<T>(), new ListClearer<T>());
    }
}
