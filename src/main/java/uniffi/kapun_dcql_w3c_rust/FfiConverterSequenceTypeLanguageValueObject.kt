/*
 * Converts lists of LanguageValueObject to and from a byte buffer as a 4-byte count, then each
 * element passed through FfiConverterTypeLanguageValueObject in list order.
 */
package uniffi.kapun_dcql_w3c_rust

import uniffi.runtime.ByteBuffer
import uniffi.runtime.FfiConverterRustBuffer

public object FfiConverterSequenceTypeLanguageValueObject: FfiConverterRustBuffer<List<LanguageValueObject>> {
    override fun read(buf: ByteBuffer): List<LanguageValueObject> {
        val len = buf.getInt()
        // Elements are read one after another, so the buffer must hold exactly len encoded objects
        // in the order write produced them.
        return List<LanguageValueObject>(len) {
            FfiConverterTypeLanguageValueObject.read(buf)
        }
    }

    override fun allocationSize(value: List<LanguageValueObject>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeLanguageValueObject.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<LanguageValueObject>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeLanguageValueObject.write(it, buf)
        }
    }
}
