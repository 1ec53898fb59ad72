/*
 * Converts W3cParseException to and from the bytes of a buffer that crosses the native boundary.
 * read turns the leading tag into the matching variant, allocationSize gives the bytes that write
 * will need, and write emits the same layout, so the three must stay in step.
 * W3cParseExceptionErrorHandler lifts native errors through this object.
 */
package uniffi.kapun_dcql_w3c_rust

import uniffi.runtime.ByteBuffer
import uniffi.runtime.FfiConverterRustBuffer
import uniffi.runtime.FfiConverterString

/**
 * A 4-byte Int tag, 1 for SdJwt and 2 for Json, then the variant's one string.
 */
public object FfiConverterTypeW3CParseError : FfiConverterRustBuffer<W3cParseException> {
    override fun read(buf: ByteBuffer): W3cParseException {
        // An unknown tag, such as 0 or 3, throws here instead of being mapped to some variant.
        return when(buf.getInt()) {
            1 -> W3cParseException.SdJwt(FfiConverterString.read(buf))
            2 -> W3cParseException.Json(FfiConverterString.read(buf))
            else -> throw RuntimeException("invalid error enum value, something is very wrong!!")
        }
    }

    /**
     * Each variant needs 4 bytes for the tag plus whatever FfiConverterString reserves for its
     * message.
     */
    override fun allocationSize(value: W3cParseException): ULong = when(value) {
        is W3cParseException.SdJwt -> 4UL + FfiConverterString.allocationSize(value.v1)
        is W3cParseException.Json -> 4UL + FfiConverterString.allocationSize(value.v1)
    }

    override fun write(value: W3cParseException, buf: ByteBuffer) {
        when(value) {
            is W3cParseException.SdJwt -> {
                buf.putInt(1)
                FfiConverterString.write(value.v1, buf)
            }
            is W3cParseException.Json -> {
                buf.putInt(2)
                FfiConverterString.write(value.v1, buf)
            }
        }
    }
}
