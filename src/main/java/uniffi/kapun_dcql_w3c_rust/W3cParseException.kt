/*
 * Holds the errors from parsing a W3C SD-JWT. Each variant carries the native side's message as
 * v1, and that message is also the exception message. The handler below lifts a native error
 * buffer into a variant by the tag that FfiConverterTypeW3CParseError reads.
 */
package uniffi.kapun_dcql_w3c_rust

import uniffi.runtime.RustBuffer
import uniffi.runtime.UniffiRustCallStatusErrorHandler

/**
 * Why a W3C SD-JWT could not be read: it is not an SD-JWT (segments or base64url), or its payload
 * or a disclosure is not the JSON it must be.
 */
public sealed class W3cParseException(message: String) : Exception(message) {
    public class SdJwt(public val v1: String) : W3cParseException(v1)

    public class Json(public val v1: String) : W3cParseException(v1)
}

public object W3cParseExceptionErrorHandler : UniffiRustCallStatusErrorHandler<W3cParseException> {
    override fun lift(error_buf: RustBuffer.ByValue): W3cParseException = FfiConverterTypeW3CParseError.lift(error_buf)
}
