package taskexecutor;

import androidx.work.impl.utils.taskexecutor.SerialExecutor;

import java.util.concurrent.Executor;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.ExecutorsKt;

/**
 * Executors of a task runner: one for the main thread and one serial executor for background
 * tasks.
 */
public interface TaskExecutor {

    Executor getMainExecutor();

    /**
     * Queues the runnable on the main-thread executor.
     */
    default void executeOnMainThread(Runnable runnable) {
        ExecutorUtils.execute(this, runnable);
    }

    default CoroutineDispatcher getDispatcher() {
        return ExecutorsKt.from(getSerialExecutor());
    }

    SerialExecutor getSerialExecutor();
}
