/*
 * Kotlin bindings that use JNA to reach a native W3C credential library: UniffiLib loads it once,
 * then checks its contract version and per-function checksums before any exported function can be
 * used. Each public wrapper lowers Kotlin arguments into RustBuffers, calls the matching exported
 * symbol and checks the call status through a per-function error handler. Only after that check
 * does it lift the result into a Kotlin type. verifySecuredDocumentString instead gets a native
 * future handle, which is driven through the i8 poll, complete, free and cancel entry points. The
 * extension properties expose the callback vtable's slots to code that holds them as Any?.
 */
package uniffi.kapun_dcql_w3c_rust

import com.sun.jna.Library
import com.sun.jna.Native
import com.sun.jna.Pointer
import uniffi.kapun_dcql_sdjwt_rust.FfiConverterTypeSdJwtBuilder
import uniffi.kapun_dcql_sdjwt_rust.SdJwtBuilder
import uniffi.kapun_util_rust.FfiConverterTypeValue
import uniffi.kapun_util_rust.Value
import uniffi.runtime.FfiConverterBoolean
import uniffi.runtime.FfiConverterString
import uniffi.runtime.RustBuffer
import uniffi.runtime.UniffiCallbackInterfaceClone
import uniffi.runtime.UniffiCallbackInterfaceFree
import uniffi.runtime.UniffiNullRustCallStatusErrorHandler
import uniffi.runtime.UniffiRustCallStatus
import uniffi.runtime.UniffiRustCallStatusHelper
import uniffi.runtime.UniffiRustFutureContinuationCallback
import uniffi.runtime.uniffiCheckCallStatus
import uniffi.runtime.uniffiRustCallAsync
import uniffi.runtime.withReference

/**
 * Setters cast the Any? value to the slot's callback type, so a value of another type throws
 * ClassCastException, while null is accepted because the cast targets a nullable type.
 */
internal var UniffiVTableCallbackInterfaceSignatureCreatorStruct.uniffiFree: Any?
    get() = this.uniffiFree
    set(value) { this.uniffiFree = value as UniffiCallbackInterfaceFree? }
internal var UniffiVTableCallbackInterfaceSignatureCreatorStruct.uniffiClone: Any?
    get() = this.uniffiClone
    set(value) { this.uniffiClone = value as UniffiCallbackInterfaceClone? }
internal var UniffiVTableCallbackInterfaceSignatureCreatorStruct.alg: Any?
    get() = this.alg
    set(value) { this.alg = value as UniffiCallbackInterfaceSignatureCreatorMethod0? }
internal var UniffiVTableCallbackInterfaceSignatureCreatorStruct.sign: Any?
    get() = this.sign
    set(value) { this.sign = value as UniffiCallbackInterfaceSignatureCreatorMethod1? }
/**
 * Copies all four slots (free, clone, alg, sign) one at a time, so this struct ends up holding the
 * same callbacks as other.
 */
internal fun UniffiVTableCallbackInterfaceSignatureCreatorStruct.uniffiSetValue(other: UniffiVTableCallbackInterfaceSignatureCreatorStruct) {
    uniffiFree = other.uniffiFree
    uniffiClone = other.uniffiClone
    alg = other.alg
    sign = other.sign
}
/**
 * Same copy as above, for a vtable given in its by-value form.
 */
internal fun UniffiVTableCallbackInterfaceSignatureCreatorStruct.uniffiSetValue(other: UniffiVTableCallbackInterfaceSignatureCreatorStruct.UniffiByValue) {
    uniffiFree = other.uniffiFree
    uniffiClone = other.uniffiClone
    alg = other.alg
    sign = other.sign
}
/**
 * The by-value form gets only read-only views, since it is only ever a source for uniffiSetValue.
 */
internal val UniffiVTableCallbackInterfaceSignatureCreatorStruct.UniffiByValue.uniffiFree: Any?
    get() = this.uniffiFree
internal val UniffiVTableCallbackInterfaceSignatureCreatorStruct.UniffiByValue.uniffiClone: Any?
    get() = this.uniffiClone
internal val UniffiVTableCallbackInterfaceSignatureCreatorStruct.UniffiByValue.alg: Any?
    get() = this.alg
internal val UniffiVTableCallbackInterfaceSignatureCreatorStruct.UniffiByValue.sign: Any?
    get() = this.sign


/**
 * Status codes a callback reports back to the native side: 0 for success, 1 for an expected error
 * and 2 for any other failure.
 */
internal const val IDX_CALLBACK_FREE = 0
internal const val UNIFFI_CALLBACK_SUCCESS = 0
internal const val UNIFFI_CALLBACK_ERROR = 1
internal const val UNIFFI_CALLBACK_UNEXPECTED_ERROR = 2

// A system property may override the native library name.
@Synchronized
private fun findLibraryName(componentName: String): String {
    // For example, componentName "kapun_dcql_w3c_rust" reads the property
    // "uniffi.component.kapun_dcql_w3c_rust.libraryOverride"; without it the fallback name is
    // fixed whatever componentName is.
    val libOverride = System.getProperty("uniffi.component.$componentName.libraryOverride")
    if (libOverride != null) {
        return libOverride
    }
    return "kapun_dcql_w3c_rust"
}

private inline fun <reified Lib : Library> loadIndirect(
    componentName: String
): Lib {
    // JNA throws UnsatisfiedLinkError if no library with the resolved name can be found.
    return Native.load<Lib>(findLibraryName(componentName), Lib::class.java)
}

private fun uniffiCheckContractApiVersion(lib: UniffiLib) {
    // Get the bindings contract version from our ComponentInterface
    val bindings_contract_version = 30
    // Get the scaffolding contract version by calling the into the dylib
    val scaffolding_contract_version = lib.ffi_kapun_dcql_w3c_rust_uniffi_contract_version()
    // The bindings expect version 30, and a different value means the call layout may not match,
    // so loading is refused rather than risking calls with mismatched layouts.
    if (bindings_contract_version != scaffolding_contract_version) {
        throw RuntimeException("UniFFI contract version mismatch: try cleaning and rebuilding your project")
    }
}
@Suppress("UNUSED_PARAMETER")
private fun uniffiCheckApiChecksums(lib: UniffiLib) {
    // Each literal is narrowed with toShort, so values above 32767 wrap: 49907 becomes 49907 −
    // 65536 = −15629. Any single mismatch aborts initialization with the same message.
    if (lib.uniffi_kapun_dcql_w3c_rust_checksum_func_verify_secured_document_string() != 49907.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kapun_dcql_w3c_rust_checksum_func_parse_canonicalized_w3c_json_ld() != 20221.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kapun_dcql_w3c_rust_checksum_func_parse_w3c_sd_jwt() != 58301.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kapun_dcql_w3c_rust_checksum_func_sdjwt_builder_from_w3c() != 27206.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kapun_dcql_w3c_rust_checksum_func_w3c_credential_as_json() != 36823.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kapun_dcql_w3c_rust_checksum_method_signaturecreator_alg() != 43293.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kapun_dcql_w3c_rust_checksum_method_signaturecreator_sign() != 6695.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
}

// The native component's exported functions, loaded once and checked before the first call.
internal interface UniffiLib : Library {
    companion object {
        /**
         * lazy runs the load and both checks on first access. If they throw, nothing is cached, so
         * the next access tries the whole sequence again.
         */
        internal val INSTANCE: UniffiLib by lazy {
            loadIndirect<UniffiLib>(componentName = "kapun_dcql_w3c_rust").also { lib ->
                uniffiCheckContractApiVersion(lib)
                uniffiCheckApiChecksums(lib)
            }
        }
    }

    /**
     * Synchronous exports report failure through the UniffiRustCallStatus out-parameter, whereas
     * the verify export returns a Long future handle and takes no status.
     */
    fun uniffi_kapun_dcql_w3c_rust_fn_func_parse_canonicalized_w3c_json_ld(`credential`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_kapun_dcql_w3c_rust_fn_func_parse_w3c_sd_jwt(`credential`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_kapun_dcql_w3c_rust_fn_func_sdjwt_builder_from_w3c(`credential`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Pointer
    fun uniffi_kapun_dcql_w3c_rust_fn_func_verify_secured_document_string(`document`: RustBuffer.ByValue): Long
    fun uniffi_kapun_dcql_w3c_rust_fn_func_w3c_credential_as_json(`data`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * The i8 future family serves the Boolean result, which crosses the boundary as a Byte.
     */
    fun ffi_kapun_dcql_w3c_rust_rust_future_poll_i8(`handle`: Long, `callback`: UniffiRustFutureContinuationCallback, `callbackData`: Long)
    fun ffi_kapun_dcql_w3c_rust_rust_future_cancel_i8(`handle`: Long)
    fun ffi_kapun_dcql_w3c_rust_rust_future_free_i8(`handle`: Long)
    fun ffi_kapun_dcql_w3c_rust_rust_future_complete_i8(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Byte
    fun uniffi_kapun_dcql_w3c_rust_checksum_func_parse_canonicalized_w3c_json_ld(): Short
    fun uniffi_kapun_dcql_w3c_rust_checksum_func_parse_w3c_sd_jwt(): Short
    fun uniffi_kapun_dcql_w3c_rust_checksum_func_sdjwt_builder_from_w3c(): Short
    fun uniffi_kapun_dcql_w3c_rust_checksum_func_verify_secured_document_string(): Short
    fun uniffi_kapun_dcql_w3c_rust_checksum_func_w3c_credential_as_json(): Short
    fun uniffi_kapun_dcql_w3c_rust_checksum_method_signaturecreator_alg(): Short
    fun uniffi_kapun_dcql_w3c_rust_checksum_method_signaturecreator_sign(): Short
    fun ffi_kapun_dcql_w3c_rust_uniffi_contract_version(): Int
}

// Forces the native library to be loaded and checked.
fun uniffiEnsureInitialized() {
    // Reading INSTANCE triggers the lazy load, so calling this early surfaces a missing library or
    // checksum mismatch before any real call.
    UniffiLib.INSTANCE
}

// Async support
suspend fun verifySecuredDocumentString(`document`: kotlin.String, ) : kotlin.Boolean {
    // The export only starts the native future and returns its handle. uniffiRustCallAsync is
    // given lambdas to poll, complete, free and cancel that handle, and FfiConverterBoolean lifts
    // the completed Byte. No typed error is declared, hence the null error handler.
    return uniffiRustCallAsync(
        UniffiLib.INSTANCE.uniffi_kapun_dcql_w3c_rust_fn_func_verify_secured_document_string(FfiConverterString.lower(`document`),
        ),
        { future, callback, continuation -> UniffiLib.INSTANCE.ffi_kapun_dcql_w3c_rust_rust_future_poll_i8(future, callback, continuation) },
        { future, continuation -> UniffiLib.INSTANCE.ffi_kapun_dcql_w3c_rust_rust_future_complete_i8(future, continuation) },
        { future -> UniffiLib.INSTANCE.ffi_kapun_dcql_w3c_rust_rust_future_free_i8(future) },
        { future -> UniffiLib.INSTANCE.ffi_kapun_dcql_w3c_rust_rust_future_cancel_i8(future) },
        // lift function
        { FfiConverterBoolean.lift(it) },
        // Error FFI converter
        UniffiNullRustCallStatusErrorHandler,
    )
}


@Throws(JsonLdParseException::class)
fun parseCanonicalizedW3cJsonLd(`credential`: kotlin.String): W3cVerifiableCredential {
    // The credential string is lowered into a RustBuffer, and the native result is lifted into a
    // W3cVerifiableCredential only after withReference returns it.
    return FfiConverterTypeW3CVerifiableCredential.lift(
        UniffiRustCallStatusHelper.withReference { _status ->
        val returnValue = UniffiLib.INSTANCE.uniffi_kapun_dcql_w3c_rust_fn_func_parse_canonicalized_w3c_json_ld(FfiConverterString.lower(`credential`),_status)
        // Checking the status before returning keeps a failed call's buffer from being lifted, and
        // JsonLdParseExceptionErrorHandler maps the native error to JsonLdParseException.
        uniffiCheckCallStatus(JsonLdParseExceptionErrorHandler, _status)
        returnValue
}
    )
}



@Throws(W3cParseException::class)
fun parseW3cSdJwt(`credential`: kotlin.String): W3cSdJwt {
    // Same lower, call, check and lift sequence as parseCanonicalizedW3cJsonLd, but the result is
    // lifted into a W3cSdJwt.
    return FfiConverterTypeW3CSdJwt.lift(
        UniffiRustCallStatusHelper.withReference { _status ->
        val returnValue = UniffiLib.INSTANCE.uniffi_kapun_dcql_w3c_rust_fn_func_parse_w3c_sd_jwt(FfiConverterString.lower(`credential`),_status)
        // W3cParseExceptionErrorHandler turns a native error status into the declared
        // W3cParseException.
        uniffiCheckCallStatus(W3cParseExceptionErrorHandler, _status)
        returnValue
}
    )
}



/**
 * The native side returns a Pointer to a builder object, which the sdjwt package's converter wraps
 * as an SdJwtBuilder; the credential is lowered with its own converter.
 */
fun sdjwtBuilderFromW3c(`credential`: W3cSdJwt): SdJwtBuilder {
    return FfiConverterTypeSdJwtBuilder.lift(
        UniffiRustCallStatusHelper.withReference { _status ->
        val returnValue = UniffiLib.INSTANCE.uniffi_kapun_dcql_w3c_rust_fn_func_sdjwt_builder_from_w3c(FfiConverterTypeW3CSdJwt.lower(`credential`),_status)
        // This call declares no typed error, so a failure status goes to the generic handler
        // rather than to a specific Kotlin exception class.
        uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, _status)
        returnValue
}
    )
}



/**
 * Converts a credential record into the generic Value type from the util package, using the same
 * lower, call, check and lift sequence.
 */
fun w3cCredentialAsJson(`data`: W3cVerifiableCredential): Value {
    return FfiConverterTypeValue.lift(
        UniffiRustCallStatusHelper.withReference { _status ->
        val returnValue = UniffiLib.INSTANCE.uniffi_kapun_dcql_w3c_rust_fn_func_w3c_credential_as_json(FfiConverterTypeW3CVerifiableCredential.lower(`data`),_status)
        uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, _status)
        returnValue
}
    )
}
