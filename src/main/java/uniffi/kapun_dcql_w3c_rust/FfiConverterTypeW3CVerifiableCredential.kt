/*
 * Moves a W3cVerifiableCredential across the native boundary as its sixteen fields written back to
 * back, with no record header. read builds the record from positional arguments, allocationSize
 * sums the size of each field, and write emits the fields. Each field's own converter decides its
 * encoding: an Optional one for nullable fields and a Sequence one for lists. The converters in
 * all three methods must therefore match field by field and in the same order.
 */
package uniffi.kapun_dcql_w3c_rust

import uniffi.runtime.ByteBuffer
import uniffi.runtime.FfiConverterRustBuffer

public object FfiConverterTypeW3CVerifiableCredential: FfiConverterRustBuffer<W3cVerifiableCredential> {
    /**
     * The arguments are positional. Swapping two reads that use the same converter, such as the
     * two LocalizableString ones for name and description, would still compile but would mix up
     * the fields.
     */
    override fun read(buf: ByteBuffer): W3cVerifiableCredential {
        // A record is its 16 fields back to back, in declaration order.
        return W3cVerifiableCredential(
            FfiConverterSequenceTypeValue.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterSequenceString.read(buf),
            FfiConverterOptionalTypeLocalizableString.read(buf),
            FfiConverterOptionalTypeLocalizableString.read(buf),
            FfiConverterOptionalTypeValue.read(buf),
            FfiConverterOptionalTypeValue.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalTypeValue.read(buf),
            FfiConverterOptionalTypeValue.read(buf),
            FfiConverterOptionalTypeValue.read(buf),
            FfiConverterOptionalTypeValue.read(buf),
            FfiConverterOptionalTypeValue.read(buf),
            FfiConverterOptionalTypeValue.read(buf),
            FfiConverterOptionalMapStringTypeValue.read(buf),
        )
    }

    /**
     * The total is the sum of the sixteen field sizes; a field left out here would make the buffer
     * too small for write.
     */
    override fun allocationSize(value: W3cVerifiableCredential): ULong {
        return (
            FfiConverterSequenceTypeValue.allocationSize(value.`context`) +
            FfiConverterOptionalString.allocationSize(value.`id`) +
            FfiConverterSequenceString.allocationSize(value.`types`) +
            FfiConverterOptionalTypeLocalizableString.allocationSize(value.`name`) +
            FfiConverterOptionalTypeLocalizableString.allocationSize(value.`description`) +
            FfiConverterOptionalTypeValue.allocationSize(value.`issuer`) +
            FfiConverterOptionalTypeValue.allocationSize(value.`credentialSubject`) +
            FfiConverterOptionalString.allocationSize(value.`validFrom`) +
            FfiConverterOptionalString.allocationSize(value.`validUntil`) +
            FfiConverterOptionalTypeValue.allocationSize(value.`status`) +
            FfiConverterOptionalTypeValue.allocationSize(value.`credentialSchema`) +
            FfiConverterOptionalTypeValue.allocationSize(value.`refreshService`) +
            FfiConverterOptionalTypeValue.allocationSize(value.`termsOfUse`) +
            FfiConverterOptionalTypeValue.allocationSize(value.`evidence`) +
            FfiConverterOptionalTypeValue.allocationSize(value.`embeddedProof`) +
            FfiConverterOptionalMapStringTypeValue.allocationSize(value.`extensions`)
        )
    }

    /**
     * A new field must go at the same position in read, allocationSize and write. For example, a
     * field added after extensions would need to be last in all three methods.
     */
    override fun write(value: W3cVerifiableCredential, buf: ByteBuffer) {
        FfiConverterSequenceTypeValue.write(value.`context`, buf)
        FfiConverterOptionalString.write(value.`id`, buf)
        FfiConverterSequenceString.write(value.`types`, buf)
        FfiConverterOptionalTypeLocalizableString.write(value.`name`, buf)
        FfiConverterOptionalTypeLocalizableString.write(value.`description`, buf)
        FfiConverterOptionalTypeValue.write(value.`issuer`, buf)
        FfiConverterOptionalTypeValue.write(value.`credentialSubject`, buf)
        FfiConverterOptionalString.write(value.`validFrom`, buf)
        FfiConverterOptionalString.write(value.`validUntil`, buf)
        FfiConverterOptionalTypeValue.write(value.`status`, buf)
        FfiConverterOptionalTypeValue.write(value.`credentialSchema`, buf)
        FfiConverterOptionalTypeValue.write(value.`refreshService`, buf)
        FfiConverterOptionalTypeValue.write(value.`termsOfUse`, buf)
        FfiConverterOptionalTypeValue.write(value.`evidence`, buf)
        FfiConverterOptionalTypeValue.write(value.`embeddedProof`, buf)
        // extensions is nullable, and its Optional converter keeps null apart from an empty map.
        FfiConverterOptionalMapStringTypeValue.write(value.`extensions`, buf)
    }
}
