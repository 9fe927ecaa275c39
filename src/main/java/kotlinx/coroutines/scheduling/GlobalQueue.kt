package kotlinx.coroutines.scheduling

import kotlinx.coroutines.internal.LockFreeTaskQueue

internal open class GlobalQueue : LockFreeTaskQueue<Task>(singleConsumer = false) {
    /**
     * Removes and returns the first task only if its mode matches, otherwise null; other tasks
     * stay queued.
     */
    fun a(mode: TaskMode): Task? =
        removeFirstOrNullIf { it.mode == mode }
}
