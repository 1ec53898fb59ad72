// Stand-in for the UniFFI Kotlin runtime (package uniffi.runtime): handles, callback types and the
// driver of native futures.
package uniffi.runtime

import com.sun.jna.Callback
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong
import kotlin.coroutines.resume

// Maps the handles given to the native side to the Kotlin objects behind them.
@Suppress("UNCHECKED_CAST")
class UniffiHandleMap<T> {
    private val map = ConcurrentHashMap<Long, Any>()
    private val counter = AtomicLong(1)

    fun insert(obj: T): Long = counter.getAndIncrement().also { map[it] = obj as Any }

    fun get(handle: Long): T = (map[handle] ?: throw InternalException("UniffiHandleMap.get: Invalid handle")) as T

    /**
     * A handle that is not in the map gives null in this stub, unlike UniFFI's handle map, which
     * throws InternalException.
     */
    fun remove(handle: Long): T? = map.remove(handle) as T?
}

interface UniffiCallbackInterfaceFree : Callback {
    fun callback(handle: Long)
}

interface UniffiCallbackInterfaceClone : Callback {
    fun callback(handle: Long): Long
}

interface UniffiRustFutureContinuationCallback : Callback {
    fun callback(data: Long, pollResult: Byte)
}

private const val UNIFFI_RUST_FUTURE_POLL_READY = 0.toByte()

private val uniffiContinuationHandleMap = UniffiHandleMap<CancellableContinuation<Byte>>()

private object UniffiRustFutureContinuation : UniffiRustFutureContinuationCallback {
    override fun callback(data: Long, pollResult: Byte) {
        uniffiContinuationHandleMap.remove(data)?.resume(pollResult)
    }
}

// Polls the future until it is ready, then completes, checks the status and lifts the result.
suspend fun <T, F, E : Exception> uniffiRustCallAsync(
    rustFuture: Long,
    pollFunc: (Long, UniffiRustFutureContinuationCallback, Long) -> Unit,
    completeFunc: (Long, UniffiRustCallStatus) -> F,
    freeFunc: (Long) -> Unit,
    cancelFunc: (Long) -> Unit,
    liftFunc: (F) -> T,
    errorHandler: UniffiRustCallStatusErrorHandler<E>,
): T {
    try {
        do {
            val pollResult = suspendCancellableCoroutine<Byte> { continuation ->
                continuation.invokeOnCancellation { cancelFunc(rustFuture) }
                pollFunc(rustFuture, UniffiRustFutureContinuation, uniffiContinuationHandleMap.insert(continuation))
            }
        } while (pollResult != UNIFFI_RUST_FUTURE_POLL_READY)
        return liftFunc(UniffiRustCallStatusHelper.withReference { status ->
            completeFunc(rustFuture, status).also { uniffiCheckCallStatus(errorHandler, status) }
        })
    } finally {
        freeFunc(rustFuture)
    }
}
