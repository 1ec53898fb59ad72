/*
 * Describes, as a JNA structure, the table of function pointers the native side uses to call into
 * a Kotlin SignatureCreator. It holds one callback per interface method, plus free and clone for
 * the handle. Each method callback receives a handle that names the Kotlin object, writes its
 * result into an out buffer and reports failure through the call status. The FieldOrder annotation
 * fixes the memory layout, so its list must match the order of the native table.
 */
package uniffi.kapun_dcql_w3c_rust

import com.sun.jna.Callback
import com.sun.jna.Structure
import uniffi.runtime.RustBuffer
import uniffi.runtime.UniffiCallbackInterfaceClone
import uniffi.runtime.UniffiCallbackInterfaceFree
import uniffi.runtime.UniffiRustCallStatus

// SignatureCreator.alg: writes the algorithm name into the out buffer.
internal interface UniffiCallbackInterfaceSignatureCreatorMethod0 : Callback {
    fun callback(`uniffiHandle`: Long, `uniffiOutReturn`: RustBuffer, uniffiCallStatus: UniffiRustCallStatus)
}

// SignatureCreator.sign: signs the bytes and writes the signature into the out buffer.
internal interface UniffiCallbackInterfaceSignatureCreatorMethod1 : Callback {
    fun callback(`uniffiHandle`: Long, `bytes`: RustBuffer.ByValue, `uniffiOutReturn`: RustBuffer, uniffiCallStatus: UniffiRustCallStatus)
}

/**
 * The vtable through which the native side calls a Kotlin SignatureCreator.
 */
@Structure.FieldOrder("alg", "sign", "uniffiFree", "uniffiClone")
internal open class UniffiVTableCallbackInterfaceSignatureCreatorStruct(
    @JvmField internal var `alg`: UniffiCallbackInterfaceSignatureCreatorMethod0? = null,
    @JvmField internal var `sign`: UniffiCallbackInterfaceSignatureCreatorMethod1? = null,
    @JvmField internal var `uniffiFree`: UniffiCallbackInterfaceFree? = null,
    @JvmField internal var `uniffiClone`: UniffiCallbackInterfaceClone? = null,
) : Structure() {
    /**
     * This subclass implements Structure.ByValue, so JNA passes the table as a structure value
     * rather than as a pointer.
     */
    class UniffiByValue(
        `alg`: UniffiCallbackInterfaceSignatureCreatorMethod0? = null,
        `sign`: UniffiCallbackInterfaceSignatureCreatorMethod1? = null,
        `uniffiFree`: UniffiCallbackInterfaceFree? = null,
        `uniffiClone`: UniffiCallbackInterfaceClone? = null,
    ) : UniffiVTableCallbackInterfaceSignatureCreatorStruct(`alg`, `sign`, `uniffiFree`, `uniffiClone`), Structure.ByValue
}
