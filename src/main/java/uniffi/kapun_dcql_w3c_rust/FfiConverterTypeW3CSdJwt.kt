/*
 * Moves a W3cSdJwt across the native boundary as its payload Value followed by the
 * digest-to-disclosure map, with no tag or length of its own. read, allocationSize and write must
 * visit the two fields in the same order, or the buffer is misread.
 */
package uniffi.kapun_dcql_w3c_rust

import uniffi.kapun_util_rust.FfiConverterTypeValue
import uniffi.runtime.ByteBuffer
import uniffi.runtime.FfiConverterRustBuffer

public object FfiConverterTypeW3CSdJwt: FfiConverterRustBuffer<W3cSdJwt> {
    override fun read(buf: ByteBuffer): W3cSdJwt {
        // Fields in declaration order: the payload, then the disclosure map.
        return W3cSdJwt(
            FfiConverterTypeValue.read(buf),
            FfiConverterMapStringTypeDisclosure.read(buf),
        )
    }

    override fun allocationSize(value: W3cSdJwt): ULong {
        return (
            FfiConverterTypeValue.allocationSize(value.`json`) +
            FfiConverterMapStringTypeDisclosure.allocationSize(value.`disclosures`)
        )
    }

    override fun write(value: W3cSdJwt, buf: ByteBuffer) {
        FfiConverterTypeValue.write(value.`json`, buf)
        FfiConverterMapStringTypeDisclosure.write(value.`disclosures`, buf)
    }
}
