/*
 * Encodes a nullable Value with a leading flag byte, 0 for null and 1 when the Value's encoding
 * follows. allocationSize counts that flag in both cases.
 */
package uniffi.kapun_dcql_w3c_rust

import uniffi.kapun_util_rust.FfiConverterTypeValue
import uniffi.kapun_util_rust.Value
import uniffi.runtime.ByteBuffer
import uniffi.runtime.FfiConverterRustBuffer

public object FfiConverterOptionalTypeValue: FfiConverterRustBuffer<Value?> {
    override fun read(buf: ByteBuffer): Value? {
        // A flag of 0 means nothing follows, so no Value bytes are consumed.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeValue.read(buf)
    }

    override fun allocationSize(value: Value?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeValue.allocationSize(value)
        }
    }

    /**
     * The flag is written before the value, matching the order read expects.
     */
    override fun write(value: Value?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeValue.write(value, buf)
        }
    }
}
