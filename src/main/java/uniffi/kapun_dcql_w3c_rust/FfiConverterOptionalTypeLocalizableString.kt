/*
 * Encodes a nullable LocalizableString behind a presence byte. 0 means absent; 1 is followed by
 * the value's own encoding, so reads and writes stay aligned.
 */
package uniffi.kapun_dcql_w3c_rust

import uniffi.runtime.ByteBuffer
import uniffi.runtime.FfiConverterRustBuffer

public object FfiConverterOptionalTypeLocalizableString: FfiConverterRustBuffer<LocalizableString?> {
    override fun read(buf: ByteBuffer): LocalizableString? {
        // Every nonzero tag counts as present, and the value's bytes are expected to follow it.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeLocalizableString.read(buf)
    }

    override fun allocationSize(value: LocalizableString?): ULong {
        if (value == null) {
            return 1UL
        } else {
            // The extra byte is the presence tag that write puts ahead of the value.
            return 1UL + FfiConverterTypeLocalizableString.allocationSize(value)
        }
    }

    override fun write(value: LocalizableString?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeLocalizableString.write(value, buf)
        }
    }
}
