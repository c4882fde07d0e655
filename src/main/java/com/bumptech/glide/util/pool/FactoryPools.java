package com.bumptech.glide.util.pool;

import android.support.annotation.NonNull;
import android.support.v4.util.Pools;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class FactoryPools {
  /**
   * Shared no-op resetter. It keeps no state, so this one instance serves every type through the
   * unchecked cast in emptyResetter().
   */
  private static final Resetter<Object> EMPTY_RESETTER =
      new Resetter<Object>() {
        @Override
        public void reset(@NonNull Object object) {
          // Do nothing.
        }
      };

  /**
   * Returns a new {@link Pools.Pool} backed by a {@link Pools.SimplePool} of the given size that
   * uses the given factory to create new instances if none are available.
   *
   * @param size The maximum number of items to keep in the pool.
   * @param factory The factory to use to create new instances.
   * @param <T> The type of objects to keep in the pool.
   */
  @NonNull
  public static <T extends Poolable> Pools.Pool<T> simple(int size,
      @NonNull Factory<T> factory) {
    return build(new Pools.SimplePool<T>(size), factory);
  }

  /**
   * Returns a new {@link Pools.Pool} backed by a {@link Pools.SynchronizedPool} of the given size
   * that uses the given factory to create new instances if none are available.
   *
   * <p> This method is thread safe.
   *
   * @param size The maximum number of items to keep in the pool.
   * @param factory The factory to use to create new instances.
   * @param <T> The type of objects to keep in the pool.
   */
  @NonNull
  public static <T extends Poolable> Pools.Pool<T> threadSafe(int size,
      @NonNull Factory<T> factory) {
    return build(new Pools.SynchronizedPool<T>(size), factory);
  }

  /**
   * Returns a new {@link Pools.Pool} that uses a synchronized {@link Pools.Pool} with a size of 20,
   * creates new {@link ArrayList ArrayLists} when there are no pre-allocated instances available,
   * and clears lists before allowing them to be re-used.
   *
   * @param <T> The type of objects in the list.
   */
  @NonNull
  public static <T> Pools.Pool<List<T>> threadSafeList() {
    // Keeps at most 20 released lists. Lists released beyond that are not held by the pool.
    return threadSafeList(20);
  }

  /**
   * Returns a new {@link Pools.Pool} that uses a synchronized {@link Pools.Pool} of the given size,
   * creates new {@link ArrayList ArrayLists} when there are no pre-allocated instances available,
   * and clears lists before allowing them to be re-used.
   *
   * @param size The maximum number of items to keep in the pool.
   * @param <T> The type of objects in the list.
   */
  @NonNull
  public static <T> Pools.Pool<List<T>> threadSafeList(int size) {
    return build(new Pools.SynchronizedPool<List<T>>(size),
        new Factory<List<T>>() {
          @NonNull
          @Override
          public List<T> create() {
            return new ArrayList<>();
          }
        },
        new Resetter<List<T>>() {
          @Override
          public void reset(@NonNull List<T> object) {
            // Runs on every release, so a reused list always starts out empty.
            object.clear();
          }
        });
  }

  @NonNull
  private static <T extends Poolable> Pools.Pool<T> build(@NonNull Pools.Pool<T> pool,
      @NonNull Factory<T> factory) {
    return build(
        pool, factory, FactoryPools.<T>emptyResetter());
  }

  @NonNull
  private static <T> Pools.Pool<T> build(@NonNull Pools.Pool<T> pool,
      @NonNull Factory<T> factory, @NonNull Resetter<T> resetter) {
    return new FactoryPool<T>(pool, factory, resetter);
  }

  @NonNull
  private static <T> Resetter<T> emptyResetter() {
    // The cast cannot fail at use, because EMPTY_RESETTER never reads its argument.
    @SuppressWarnings("unchecked")
    Resetter<T> result = (Resetter<T>) EMPTY_RESETTER;
    return result;
  }

  /** Pooled objects whose recycled state is tracked while they are in the pool. */
  public interface Poolable {
    @NonNull
    StateVerifier getVerifier();
  }

  /**
   * Creates new instances.
   */
  public interface Factory<T> {
    T create();
  }

  /**
   * Resets state in implementations before they are re-used.
   */
  public interface Resetter<T> {
    void reset(@NonNull T object);
  }

  /**
   * Wraps a pool. It fills misses from the factory and runs the resetter on every release.
   */
  private static final class FactoryPool<T> implements Pools.Pool<T> {
    private final Pools.Pool<T> pool;
    private final Factory<T> factory;
    private final Resetter<T> resetter;

    FactoryPool(@NonNull Pools.Pool<T> pool, @NonNull Factory<T> factory,
        @NonNull Resetter<T> resetter) {
      this.pool = pool;
      this.factory = factory;
      this.resetter = resetter;
    }

    @Override
    public T acquire() {
      T result = pool.acquire();
      // An empty pool means a new instance is made here, so acquire returns null only if the
      // factory does.
      if (result == null) {
        result = factory.create();
        if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
          Log.v("FactoryPools", "Created new " + result.getClass());
        }
      }
      // setRecycled(false) here and setRecycled(true) in release are paired on every hand-out and
      // return of a Poolable instance.
      if (result instanceof Poolable) {
        ((Poolable) result).getVerifier().setRecycled(false);
      }
      return result;
    }

    @Override
    public boolean release(@NonNull T instance) {
      if (instance instanceof Poolable) {
        ((Poolable) instance).getVerifier().setRecycled(true);
      }
      // The resetter runs before the inner release, so it runs even when the inner pool is full
      // and keeps nothing.
      resetter.reset(instance);
      return pool.release(instance);
    }
  }
}
