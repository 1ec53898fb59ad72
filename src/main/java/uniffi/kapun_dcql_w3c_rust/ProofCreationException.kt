/*
 * Holds the errors of proof creation. The two variants without a field have a null message, while
 * the other three carry the native side's text as v1 and as the message.
 */
package uniffi.kapun_dcql_w3c_rust

/**
 * Why a Data Integrity proof could not be created.
 */
public sealed class ProofCreationException(message: String? = null) : Exception(message) {
    public class UnsupportedCryptosuite : ProofCreationException()

    public class NotDataIntegrityProof : ProofCreationException()

    public class JoinException(public val v1: String) : ProofCreationException(v1)

    public class JsonException(public val v1: String) : ProofCreationException(v1)

    public class SignatureException(public val v1: String) : ProofCreationException(v1)
}
