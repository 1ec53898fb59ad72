// Stand-in for the Kotlin bindings of the sibling component kapun_dcql_sdjwt_rust: the disclosure
// records, the builder object and their FFI converters. Called members only.
package uniffi.kapun_dcql_sdjwt_rust

import com.sun.jna.Pointer
import uniffi.kapun_util_rust.FfiConverterTypeValue
import uniffi.kapun_util_rust.Value
import uniffi.runtime.ByteBuffer
import uniffi.runtime.FfiConverterRustBuffer
import uniffi.runtime.FfiConverterString

data class Disclosure(val salt: String, val key: String?, val value: Value)

data class DisclosureIndex(val index: String)

data class DisclosureNode(val disclosure: Disclosure)

// The native builder object; the pointer belongs to the native side.
class SdJwtBuilder(val pointer: Pointer)

object FfiConverterTypeSdJwtBuilder {
    fun lift(value: Pointer): SdJwtBuilder = SdJwtBuilder(value)
}

// Record fields in order: salt, then an i8 tag and the key when present, then the value.
object FfiConverterTypeDisclosure : FfiConverterRustBuffer<Disclosure> {
    override fun read(buf: ByteBuffer): Disclosure = Disclosure(
        FfiConverterString.read(buf),
        if (buf.get().toInt() == 0) null else FfiConverterString.read(buf),
        FfiConverterTypeValue.read(buf),
    )

    override fun allocationSize(value: Disclosure): ULong =
        FfiConverterString.allocationSize(value.salt) + 1UL +
            (value.key?.let { FfiConverterString.allocationSize(it) } ?: 0UL) +
            FfiConverterTypeValue.allocationSize(value.value)

    override fun write(value: Disclosure, buf: ByteBuffer) {
        FfiConverterString.write(value.salt, buf)
        buf.put(if (value.key == null) 0 else 1)
        value.key?.let { FfiConverterString.write(it, buf) }
        FfiConverterTypeValue.write(value.value, buf)
    }
}

object FfiConverterTypeDisclosureIndex : FfiConverterRustBuffer<DisclosureIndex> {
    override fun read(buf: ByteBuffer) = DisclosureIndex(FfiConverterString.read(buf))

    override fun allocationSize(value: DisclosureIndex) = FfiConverterString.allocationSize(value.index)

    override fun write(value: DisclosureIndex, buf: ByteBuffer) = FfiConverterString.write(value.index, buf)
}

object FfiConverterTypeDisclosureNode : FfiConverterRustBuffer<DisclosureNode> {
    override fun read(buf: ByteBuffer) = DisclosureNode(FfiConverterTypeDisclosure.read(buf))

    override fun allocationSize(value: DisclosureNode) = FfiConverterTypeDisclosure.allocationSize(value.disclosure)

    override fun write(value: DisclosureNode, buf: ByteBuffer) = FfiConverterTypeDisclosure.write(value.disclosure, buf)
}
