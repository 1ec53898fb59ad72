package uniffi.kapun_dcql_w3c_rust

import uniffi.runtime.ByteBuffer
import uniffi.runtime.FfiConverterRustBuffer
import uniffi.runtime.FfiConverterString

public object FfiConverterTypeJsonLDParseError : FfiConverterRustBuffer<JsonLdParseException> {
    override fun read(buf: ByteBuffer): JsonLdParseException {
        // The leading Int picks the variant: 1 is Join, 2 is Json, 3 is Iri, each carrying one
        // string. Any other tag throws. These numbers must match write below.
        return when(buf.getInt()) {
            1 -> JsonLdParseException.Join(
                FfiConverterString.read(buf),
            )
            2 -> JsonLdParseException.Json(
                FfiConverterString.read(buf),
            )
            3 -> JsonLdParseException.Iri(
                FfiConverterString.read(buf),
            )
            else -> throw RuntimeException("invalid error enum value, something is very wrong!!")
        }
    }

    /**
     * Every variant costs its 4-byte tag plus whatever the string converter reports for its single
     * field.
     */
    override fun allocationSize(value: JsonLdParseException): ULong = when(value) {
        is JsonLdParseException.Join -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            (
                4UL
                + FfiConverterString.allocationSize(value.v1)
            )
        }
        is JsonLdParseException.Json -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            (
                4UL
                + FfiConverterString.allocationSize(value.v1)
            )
        }
        is JsonLdParseException.Iri -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            (
                4UL
                + FfiConverterString.allocationSize(value.v1)
            )
        }
    }

    /**
     * The tag goes before the string so read can choose the variant before reading fields.
     */
    override fun write(value: JsonLdParseException, buf: ByteBuffer) {
        when(value) {
            is JsonLdParseException.Join -> {
                buf.putInt(1)
                FfiConverterString.write(value.v1, buf)
            }
            is JsonLdParseException.Json -> {
                buf.putInt(2)
                FfiConverterString.write(value.v1, buf)
            }
            is JsonLdParseException.Iri -> {
                buf.putInt(3)
                FfiConverterString.write(value.v1, buf)
            }
        }.let { /* makes the when an expression, so it must be exhaustive */ }
    }
}
