package uniffi.kapun_dcql_w3c_rust

import uniffi.kapun_dcql_sdjwt_rust.Disclosure
import uniffi.kapun_dcql_sdjwt_rust.FfiConverterTypeDisclosure
import uniffi.runtime.ByteBuffer
import uniffi.runtime.FfiConverterRustBuffer
import uniffi.runtime.FfiConverterString

/**
 * @suppress
 * */
public object FfiConverterMapStringTypeDisclosure: FfiConverterRustBuffer<Map<String, Disclosure>> {
    override fun read(buf: ByteBuffer): Map<String, Disclosure> {
        // Layout is a 4-byte entry count, then each key written before its value; this must match
        // write exactly or every later field is misread.
        val len = buf.getInt()
        return buildMap<String, Disclosure>(len) {
            repeat(len) {
                val k = FfiConverterString.read(buf)
                val v = FfiConverterTypeDisclosure.read(buf)
                this[k] = v
            }
        }
    }

    override fun allocationSize(value: Map<String, Disclosure>): ULong {
        val spaceForMapSize = 4UL
        val spaceForChildren = value.map { (k, v) ->
            FfiConverterString.allocationSize(k) +
            FfiConverterTypeDisclosure.allocationSize(v)
        }.sum()
        // For one entry whose key needs 9 bytes and value 20, the total is 4 + 9 + 20 = 33.
        return spaceForMapSize + spaceForChildren
    }

    override fun write(value: Map<String, Disclosure>, buf: ByteBuffer) {
        buf.putInt(value.size)
        // The parens on `(k, v)` here ensure we're calling `forEach`
        // with one argument of type `Map.Entry`. Without them, we'd be
        // calling `forEach` with two arguments of type `K` and
        // `V`, which would be a different function.
        value.forEach { (k, v) ->
            FfiConverterString.write(k, buf)
            FfiConverterTypeDisclosure.write(v, buf)
        }
    }
}
