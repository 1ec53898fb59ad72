/*
 * Passes callback objects across the native boundary as Long handles kept in a per-converter
 * handle map.
 */
package uniffi.kapun_dcql_w3c_rust

import uniffi.runtime.ByteBuffer
import uniffi.runtime.FfiConverter
import uniffi.runtime.UniffiHandleMap

// Base FfiConverter for callback interfaces; objects are passed to Rust as handles.
public abstract class FfiConverterCallbackInterface<CallbackInterface> : FfiConverter<CallbackInterface, Long> {
    internal val handleMap = UniffiHandleMap<CallbackInterface>()

    /**
     * lower stores the object in the map and returns its handle. lift only reads the map, so the
     * entry stays until drop removes it.
     */
    internal fun drop(handle: Long) {
        handleMap.remove(handle)
    }

    override fun lift(value: Long): CallbackInterface {
        return handleMap.get(value)
    }

    override fun read(buf: ByteBuffer) = lift(buf.getLong())

    override fun lower(value: CallbackInterface): Long = handleMap.insert(value)

    /**
     * Each handle is written as one 8-byte long.
     */
    override fun allocationSize(value: CallbackInterface) = 8UL

    override fun write(value: CallbackInterface, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
