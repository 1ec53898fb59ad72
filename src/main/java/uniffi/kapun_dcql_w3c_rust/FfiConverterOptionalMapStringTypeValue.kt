/*
 * Encodes an optional map from String to Value as one tag byte, 0 for null, or 1 followed by the
 * map's own encoding. All three methods share this layout.
 */
package uniffi.kapun_dcql_w3c_rust

import uniffi.kapun_util_rust.Value
import uniffi.runtime.ByteBuffer
import uniffi.runtime.FfiConverterRustBuffer

public object FfiConverterOptionalMapStringTypeValue: FfiConverterRustBuffer<Map<String, Value>?> {
    override fun read(buf: ByteBuffer): Map<String, Value>? {
        // Any nonzero tag, not only 1, is read as present.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterMapStringTypeValue.read(buf)
    }

    override fun allocationSize(value: Map<String, Value>?): ULong {
        if (value == null) {
            // Null is the tag byte alone.
            return 1UL
        } else {
            return 1UL + FfiConverterMapStringTypeValue.allocationSize(value)
        }
    }

    override fun write(value: Map<String, Value>?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterMapStringTypeValue.write(value, buf)
        }
    }
}
