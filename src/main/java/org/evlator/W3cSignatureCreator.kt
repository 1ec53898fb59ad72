/*
 * Adapts a nullable core signature creator to this binding's interface by forwarding alg and sign;
 * a null receiver yields null.
 */
package org.evlator

import uniffi.kapun_dcql_w3c_rust.SignatureCreator
import uniffi.kapun_credential_core_rust.SignatureCreator as CoreSignatureCreator

fun CoreSignatureCreator?.asNativeW3cSignatureCreator(): SignatureCreator? {
    val delegate = this ?: return null

    return object : SignatureCreator {
        override fun alg(): String = delegate.alg()

        override fun sign(bytes: ByteArray): ByteArray = delegate.sign(bytes)
    }
}
