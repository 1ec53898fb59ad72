/*
 * A signer implemented by the host: alg names the algorithm, and sign returns the signature bytes.
 */
package uniffi.kapun_dcql_w3c_rust

/**
 * The signer that the W3C component asks for an algorithm name and a signature over bytes.
 */
public interface SignatureCreator {
    public fun alg(): String

    public fun sign(bytes: ByteArray): ByteArray
}
