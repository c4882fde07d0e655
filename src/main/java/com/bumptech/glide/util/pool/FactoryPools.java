package com.bumptech.glide.util.pool;

import android.support.annotation.NonNull;
import android.support.v4.util.Pools;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class FactoryPools {
  /**
   * Shared no-op resetter. It keeps no state, so this one instance serves every type through the
   * unchecked cast in c().
   */
  private static final g_2<Object> a =
      new g_2<Object>() {
        @Override
        public void a(@NonNull Object object) {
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
  public static <T extends f_2> Pools.Pool<T> d(int size,
      @NonNull d_2<T> factory) {
    return a(new Pools.SimplePool<T>(size), factory);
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
  public static <T extends f_2> Pools.Pool<T> e(int size,
      @NonNull d_2<T> factory) {
    return a(new Pools.SynchronizedPool<T>(size), factory);
  }

  /**
   * Returns a new {@link Pools.Pool} that uses a synchronized {@link Pools.Pool} with a size of 20,
   * creates new {@link ArrayList ArrayLists} when there are no pre-allocated instances available,
   * and clears lists before allowing them to be re-used.
   *
   * @param <T> The type of objects in the list.
   */
  @NonNull
  public static <T> Pools.Pool<List<T>> f() {
    // Keeps at most 20 released lists. Lists released beyond that are not held by the pool.
    return g(20);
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
  public static <T> Pools.Pool<List<T>> g(int size) {
    return b(new Pools.SynchronizedPool<List<T>>(size),
        new d_2<List<T>>() {
          @NonNull
          @Override
          public List<T> create() {
            return new ArrayList<>();
          }
        },
        new g_2<List<T>>() {
          @Override
          public void a(@NonNull List<T> object) {
            // Runs on every release, so a reused list always starts out empty.
            object.clear();
          }
        });
  }

  @NonNull
  private static <T extends f_2> Pools.Pool<T> a(@NonNull Pools.Pool<T> pool,
      @NonNull d_2<T> factory) {
    return b(
        pool, factory, FactoryPools.<T>c());
  }

  @NonNull
  private static <T> Pools.Pool<T> b(@NonNull Pools.Pool<T> pool,
      @NonNull d_2<T> factory, @NonNull g_2<T> resetter) {
    return new e_2<T>(pool, factory, resetter);
  }

  @NonNull
  private static <T> g_2<T> c() {
    // The cast cannot fail at use, because a never reads its argument.
    @SuppressWarnings("unchecked")
    g_2<T> result = (g_2<T>) a;
    return result;
  }

  /** Pooled objects whose recycled state is tracked while they are in the pool. */
  public interface f_2 {
    @NonNull
    b_2 g();
  }

  /**
   * Creates new instances.
   */
  public interface d_2<T> {
    T create();
  }

  /**
   * Resets state in implementations before they are re-used.
   */
  public interface g_2<T> {
    void a(@NonNull T object);
  }

  /**
   * Wraps a pool. It fills misses from the factory and runs the resetter on every release.
   */
  private static final class e_2<T> implements Pools.Pool<T> {
    private final Pools.Pool<T> c;
    private final d_2<T> a;
    private final g_2<T> b;

    e_2(@NonNull Pools.Pool<T> pool, @NonNull d_2<T> factory,
        @NonNull g_2<T> resetter) {
      this.c = pool;
      this.a = factory;
      this.b = resetter;
    }

    @Override
    public T acquire() {
      T result = c.acquire();
      // An empty pool means a new instance is made here, so acquire returns null only if the
      // factory does.
      if (result == null) {
        result = a.create();
        if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
          Log.v("FactoryPools", "Created new " + result.getClass());
        }
      }
      // b(false) here and b(true) in release are paired on every hand-out and return of an f_2
      // instance.
      if (result instanceof f_2) {
        ((f_2) result).g().b(false);
      }
      return result;
    }

    @Override
    public boolean release(@NonNull T instance) {
      if (instance instanceof f_2) {
        ((f_2) instance).g().b(true);
      }
      // The resetter runs before the inner release, so it runs even when the inner pool is full
      // and keeps nothing.
      b.a(instance);
      return c.release(instance);
    }
  }
}
