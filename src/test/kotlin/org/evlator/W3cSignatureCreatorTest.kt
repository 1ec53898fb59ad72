/*
 * Checks the adapter that turns a core SignatureCreator into the W3C component's signer. A fresh
 * Ed25519 key signs through the adapter, and the JDK must verify the signature with the same key.
 * The algorithm name must pass through unchanged, and a null core signer must map to null.
 */
package org.evlator

import java.security.KeyPairGenerator
import java.security.Signature
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull
import kotlin.test.assertTrue
import uniffi.kapun_credential_core_rust.SignatureCreator as CoreSignatureCreator

class W3cSignatureCreatorTest {
    @Test
    fun adapterDelegatesToTheCoreSigner() {
        val keys = KeyPairGenerator.getInstance("Ed25519").generateKeyPair()
        val core = object : CoreSignatureCreator {
            override fun alg() = "EdDSA"

            override fun sign(bytes: ByteArray): ByteArray =
                Signature.getInstance("Ed25519").run { initSign(keys.private); update(bytes); sign() }
        }
        // The !! relies on a non-null receiver giving a non-null adapter.
        val signer = core.asNativeW3cSignatureCreator()!!
        val message = "proof config and document hashes".toByteArray()
        val signature = signer.sign(message)

        assertEquals("EdDSA", signer.alg())
        assertTrue(Signature.getInstance("Ed25519").run { initVerify(keys.public); update(message); verify(signature) })
        assertNull((null as CoreSignatureCreator?).asNativeW3cSignatureCreator())
    }
}
