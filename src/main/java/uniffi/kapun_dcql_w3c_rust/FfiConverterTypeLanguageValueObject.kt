/*
 * Converts a LanguageValueObject record to and from a byte buffer by encoding its required value
 * string and then its optional language and direction strings, with no count or tag prefix of its
 * own.
 */
package uniffi.kapun_dcql_w3c_rust

import uniffi.runtime.ByteBuffer
import uniffi.runtime.FfiConverterRustBuffer
import uniffi.runtime.FfiConverterString

public object FfiConverterTypeLanguageValueObject: FfiConverterRustBuffer<LanguageValueObject> {
    override fun read(buf: ByteBuffer): LanguageValueObject {
        // Arguments are read in the same order that write emits the fields (value, language,
        // direction), so reordering either side would misread the buffer.
        return LanguageValueObject(
            FfiConverterString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalString.read(buf),
        )
    }

    override fun allocationSize(value: LanguageValueObject): ULong {
        return (
            FfiConverterString.allocationSize(value.`value`) +
            FfiConverterOptionalString.allocationSize(value.`language`) +
            FfiConverterOptionalString.allocationSize(value.`direction`)
        )
    }

    override fun write(value: LanguageValueObject, buf: ByteBuffer) {
        FfiConverterString.write(value.`value`, buf)
        FfiConverterOptionalString.write(value.`language`, buf)
        FfiConverterOptionalString.write(value.`direction`, buf)
    }
}
