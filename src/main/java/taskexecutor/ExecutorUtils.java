package taskexecutor;

/**
 * Shared body of TaskExecutor.executeOnMainThread, so implementations that override it can still
 * reach the default behaviour.
 */
public final class ExecutorUtils {

    private ExecutorUtils() {
    }

    /**
     * Runs the runnable on the task executor's main-thread executor.
     */
    public static void execute(TaskExecutor taskExecutor, Runnable runnable) {
        taskExecutor.getMainExecutor().execute(runnable);
    }
}
