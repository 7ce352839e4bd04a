/*
 * A single process-wide instance lazily makes one single-thread executor per PoolKey and queues
 * tasks on it. Tasks under one key therefore run one at a time, in the order add was called. Each
 * task is wrapped so that its listener runs on the pool thread right after the task returns.
 */
package jp.pelleria.support;

import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One thread pool per key. Each task runs on its key's pool and then tells its listener.
 */
public class ThreadPoolManager {
    private static final ThreadPoolManager instance = new ThreadPoolManager();

    /**
     * Read and written only inside the synchronized add, so two callers cannot both create a pool
     * for one key.
     */
    private final Map<PoolKey, ExecutorService> pools = new EnumMap<>(PoolKey.class);

    public enum PoolKey {
        Download
    }

    public interface CompleteListener {
        void onComplete(Object resultObject);
    }

    public static ThreadPoolManager getInstance() {
        return instance;
    }

    /**
     * The listener may be null. Tasks give no result, so the listener gets null.
     */
    public synchronized void add(PoolKey key, Runnable task, CompleteListener listener) {
        ExecutorService pool = pools.get(key);
        if (pool == null) {
            pool = Executors.newSingleThreadExecutor();
            pools.put(key, pool);
        }
        // If task.run throws, the listener is skipped for that task, and the executor starts a new
        // thread for later tasks.
        pool.execute(() -> {
            task.run();
            if (listener != null) {
                listener.onComplete(null);
            }
        });
    }
}
