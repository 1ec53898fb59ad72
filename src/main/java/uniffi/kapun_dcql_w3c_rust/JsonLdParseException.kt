/*
 * Holds the errors that JSON-LD credential parsing raises. Each variant carries the native side's
 * message as v1, and that message is also the exception message. The handler below turns a native
 * error buffer into the matching variant.
 */
package uniffi.kapun_dcql_w3c_rust

import uniffi.runtime.RustBuffer
import uniffi.runtime.UniffiRustCallStatusErrorHandler

/**
 * Why a JSON-LD credential could not be read: a join failed, the text is not the JSON object it
 * must be, or an IRI is not absolute.
 */
public sealed class JsonLdParseException(message: String) : Exception(message) {
    public class Join(public val v1: String) : JsonLdParseException(v1)

    public class Json(public val v1: String) : JsonLdParseException(v1)

    public class Iri(public val v1: String) : JsonLdParseException(v1)
}

public object JsonLdParseExceptionErrorHandler : UniffiRustCallStatusErrorHandler<JsonLdParseException> {
    override fun lift(error_buf: RustBuffer.ByValue): JsonLdParseException = FfiConverterTypeJsonLDParseError.lift(error_buf)
}
