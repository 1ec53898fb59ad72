package uniffi.kapun_dcql_w3c_rust

import uniffi.kapun_util_rust.FfiConverterTypeValue
import uniffi.kapun_util_rust.Value
import uniffi.runtime.ByteBuffer
import uniffi.runtime.FfiConverterRustBuffer
import uniffi.runtime.FfiConverterString

/**
 * @suppress
 * */
public object FfiConverterMapStringTypeValue: FfiConverterRustBuffer<Map<String, Value>> {
    override fun read(buf: ByteBuffer): Map<String, Value> {
        val len = buf.getInt()
        return buildMap<String, Value>(len) {
            repeat(len) {
                val k = FfiConverterString.read(buf)
                val v = FfiConverterTypeValue.read(buf)
                // A repeated key overwrites the earlier value, so the result can hold fewer than
                // len entries.
                this[k] = v
            }
        }
    }

    override fun allocationSize(value: Map<String, Value>): ULong {
        val spaceForMapSize = 4UL
        val spaceForChildren = value.map { (k, v) ->
            FfiConverterString.allocationSize(k) +
            FfiConverterTypeValue.allocationSize(v)
        }.sum()
        // An empty map needs only the 4-byte count; two entries of 10 bytes each need 24.
        return spaceForMapSize + spaceForChildren
    }

    override fun write(value: Map<String, Value>, buf: ByteBuffer) {
        buf.putInt(value.size)
        // The parens on `(k, v)` here ensure we're calling `forEach`
        // with one argument of type `Map.Entry`. Without them, we'd be
        // calling `forEach` with two arguments of type `K` and
        // `V`, which would be a different function.
        value.forEach { (k, v) ->
            FfiConverterString.write(k, buf)
            FfiConverterTypeValue.write(v, buf)
        }
    }
}
