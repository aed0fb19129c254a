/*
 * Supplies WorkManager-style task execution on Android. Main-thread work is posted to a Handler on
 * the main Looper. Background work goes through one SerialExecutorImpl that wraps the supplied
 * Executor and is exposed both directly and as a coroutine dispatcher.
 */
package taskexecutor;

import android.os.Handler;
import android.os.Looper;

import androidx.work.impl.utils.SerialExecutorImpl;

import java.util.concurrent.Executor;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.ExecutorsKt;

public class WorkManagerTaskExecutor implements TaskExecutor {
    /**
     * Bound to the main Looper, so posted Runnables run on the main thread in the order they were
     * posted.
     */
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final SerialExecutorImpl serialExecutor;
    private final CoroutineDispatcher mBackgroundDispatcher;
    /**
     * Posting queues the command and returns at once, so the command runs later even when the
     * caller is already on the main thread.
     */
    private final Executor mMainThreadExecutor = new Executor() {
        @Override
        public void execute(Runnable command) {
            mainHandler.post(command);
        }
    };

    /**
     * The dispatcher is built from the same SerialExecutorImpl instance that getSerialExecutor returns, so
     * coroutine work and directly queued tasks pass through one object.
     */
    public WorkManagerTaskExecutor(Executor executor) {
        SerialExecutorImpl serial = new SerialExecutorImpl(executor);
        this.serialExecutor = serial;
        this.mBackgroundDispatcher = ExecutorsKt.from(serial);
    }

    @Override
    public Executor getMainExecutor() {
        return this.mMainThreadExecutor;
    }

    @Override
    public void executeOnMainThread(Runnable runnable) {
        // Passes this executor and the runnable to ExecutorUtils.execute.
        ExecutorUtils.execute(this, runnable);
    }

    @Override
    public CoroutineDispatcher getDispatcher() {
        return this.mBackgroundDispatcher;
    }

    @Override
    public SerialExecutorImpl getSerialExecutor() {
        return this.serialExecutor;
    }
}
