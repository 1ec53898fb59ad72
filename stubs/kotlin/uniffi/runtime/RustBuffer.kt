// Stand-in for the UniFFI Kotlin runtime (package uniffi.runtime): the buffer and call-status types
// that cross the FFI, laid out as ../shared/DESIGN.md says.
package uniffi.runtime

import com.sun.jna.Native
import com.sun.jna.Pointer
import com.sun.jna.Structure
import java.nio.ByteOrder

typealias ByteBuffer = java.nio.ByteBuffer

// Both sides allocate with C malloc; whoever receives a buffer frees it.
@Structure.FieldOrder("capacity", "len", "data")
open class RustBuffer : Structure() {
    @JvmField var capacity: Long = 0
    @JvmField var len: Long = 0
    @JvmField var data: Pointer? = null

    class ByValue : RustBuffer(), Structure.ByValue

    /**
     * A null data pointer gives an empty buffer here, where UniFFI returns null.
     */
    fun asByteBuffer(): ByteBuffer =
        (data?.getByteBuffer(0, len) ?: ByteBuffer.allocate(0)).order(ByteOrder.BIG_ENDIAN)

    companion object {
        // Here JNA's malloc allocates with no null check, unlike UniFFI, which asks the Rust
        // library to allocate and throws when no data comes back.
        fun alloc(size: ULong): ByValue = ByValue().apply {
            capacity = size.toLong()
            len = capacity
            data = Pointer(Native.malloc(maxOf(capacity, 1L)))
        }

        fun free(buf: RustBuffer) {
            buf.data?.let { Native.free(Pointer.nativeValue(it)) }
        }
    }
}

// Code 0 is success, 1 an error whose buffer holds the error enum, 2 an unexpected error whose
// buffer holds a UTF-8 message.
@Structure.FieldOrder("code", "error_buf")
open class UniffiRustCallStatus : Structure() {
    @JvmField var code: Byte = 0
    @JvmField var error_buf: RustBuffer.ByValue = RustBuffer.ByValue()
}

class InternalException(message: String) : Exception(message)

interface UniffiRustCallStatusErrorHandler<E> {
    fun lift(error_buf: RustBuffer.ByValue): E
}

// For calls that declare no error type: a code 1 status cannot be decoded.
object UniffiNullRustCallStatusErrorHandler : UniffiRustCallStatusErrorHandler<InternalException> {
    override fun lift(error_buf: RustBuffer.ByValue): InternalException {
        RustBuffer.free(error_buf)
        return InternalException("Unexpected CALL_ERROR")
    }
}

object UniffiRustCallStatusHelper

fun <U> UniffiRustCallStatusHelper.withReference(block: (UniffiRustCallStatus) -> U): U =
    block(UniffiRustCallStatus())

fun <E : Exception> uniffiCheckCallStatus(errorHandler: UniffiRustCallStatusErrorHandler<E>, status: UniffiRustCallStatus) {
    when (status.code.toInt()) {
        0 -> return
        1 -> throw errorHandler.lift(status.error_buf)
        2 -> throw InternalException(
            if (status.error_buf.len > 0) FfiConverterString.lift(status.error_buf) else "Rust panic"
        )
        else -> throw InternalException("Unknown rust call status: ${status.code}")
    }
}
