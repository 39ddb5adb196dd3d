package pool;

import android.util.Log;

import androidx.core.util.Pools;

/**
 * Adds a factory and a resetter to a given {@link Pools.Pool} instance.
 * When acquiring, if the pool is empty, a new object is created using the factory.
 * When acquiring an object that implements {@link Poolable}, its in-use flag is set to true.
 * When releasing an object that implements {@link Poolable}, its in-use flag is set to false;
 * every released object is then passed to the {@link Resetter} before going back to the pool.
 * @param <T> The type of resource in the pool
 */
final class FactoryPool<T> implements Pools.Pool<T>{
    private static final String TAG = "FactoryPools";

    private final Pools.Pool<T> pool;
    private final Resetter<T> resetter;
    private final ObjectFactory<T> factory;

    FactoryPool(Pools.Pool<T> pool, ObjectFactory<T> factory, Resetter<T> resetter) {
        this.pool = pool;
        this.factory = factory;
        this.resetter = resetter;
    }

    @Override
    public T acquire() {
        T result = pool.acquire();
        if (result == null) {
            result = factory.create();
            if (Log.isLoggable(TAG, Log.VERBOSE)) {
                Log.v(TAG, "Created new " + result.getClass());
            }
        }
        if (result instanceof Poolable) {
            ((Poolable) result).getResetter().setInUse(true);
        }
        return result;
    }

    @Override
    public boolean release(T resource) {
        if (resource instanceof Poolable) {
            ((Poolable) resource).getResetter().setInUse(false);
        }
        resetter.reset(resource);
        return pool.release(resource);
    }
}
