package app.batch

/**
 * The tick count of one location batch, shared by the timer runs of LocationBatchWorker.
 */
class BatchCounter(var count: Int)
