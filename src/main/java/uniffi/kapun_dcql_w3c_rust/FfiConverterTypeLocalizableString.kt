package uniffi.kapun_dcql_w3c_rust

import uniffi.runtime.ByteBuffer
import uniffi.runtime.FfiConverterRustBuffer
import uniffi.runtime.FfiConverterString

/**
 * Each variant is a 4-byte Int tag followed by its one field. read, write and allocationSize must
 * use the same tag numbers, 1 to 3.
 */
public object FfiConverterTypeLocalizableString : FfiConverterRustBuffer<LocalizableString> {
    override fun read(buf: ByteBuffer): LocalizableString {
        
            // The tag is consumed first, so the field reader starts right after it. Any other tag
            // means the bytes do not follow this layout.
            return when(buf.getInt()) {
            1 -> LocalizableString.String(
                FfiConverterString.read(buf),
                )
            2 -> LocalizableString.OneLvo(
                FfiConverterTypeLanguageValueObject.read(buf),
                )
            3 -> LocalizableString.ManyLvo(
                FfiConverterSequenceTypeLanguageValueObject.read(buf),
                )
            else -> throw RuntimeException("invalid enum value, something is very wrong!!")
        }
        
    }

    /**
     * This must equal what write produces: the 4-byte tag plus the field's own size, e.g. OneLvo
     * is 4 plus the LanguageValueObject's size.
     */
    override fun allocationSize(value: LocalizableString) = when(value) {
        is LocalizableString.String -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            (
                4UL
                + FfiConverterString.allocationSize(value.v1)
            )
        }
        is LocalizableString.OneLvo -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            (
                4UL
                + FfiConverterTypeLanguageValueObject.allocationSize(value.v1)
            )
        }
        is LocalizableString.ManyLvo -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            (
                4UL
                + FfiConverterSequenceTypeLanguageValueObject.allocationSize(value.v1)
            )
        }
    }

    override fun write(value: LocalizableString, buf: ByteBuffer) {
        when(value) {
            is LocalizableString.String -> {
                buf.putInt(1)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is LocalizableString.OneLvo -> {
                buf.putInt(2)
                FfiConverterTypeLanguageValueObject.write(value.v1, buf)
                Unit
            }
            is LocalizableString.ManyLvo -> {
                buf.putInt(3)
                FfiConverterSequenceTypeLanguageValueObject.write(value.v1, buf)
                Unit
            }
        }.let { /* using the when as an expression forces it to be exhaustive */ }
    }
}
