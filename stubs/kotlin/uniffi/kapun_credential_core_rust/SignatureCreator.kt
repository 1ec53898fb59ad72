// Stand-in for the Kotlin bindings of the sibling component kapun_credential_core_rust: the core
// signer interface. Called members only.
package uniffi.kapun_credential_core_rust

interface SignatureCreator {
    fun alg(): String

    fun sign(bytes: ByteArray): ByteArray
}
