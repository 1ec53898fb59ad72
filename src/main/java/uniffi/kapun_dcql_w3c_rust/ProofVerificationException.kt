/*
 * Holds the errors a Data Integrity proof check can raise. The variants without a field name a
 * missing or malformed part of the document or proof, and their message is null. The variants with
 * v1 pass along the native side's text, which is also the exception message. Code that only reads
 * message therefore gets null for the first group.
 */
package uniffi.kapun_dcql_w3c_rust

/**
 * Why a Data Integrity proof could not be verified.
 */
public sealed class ProofVerificationException(message: String? = null) : Exception(message) {
    public class NoProof : ProofVerificationException()

    public class DocumentNotAnObject : ProofVerificationException()

    public class ProofNotAnObject : ProofVerificationException()

    public class UnsupportedCryptosuite : ProofVerificationException()

    public class InvalidCryptosuite : ProofVerificationException()

    public class NoProofValue : ProofVerificationException()

    public class ProofValueNotAString : ProofVerificationException()

    public class NotDataIntegrityProof : ProofVerificationException()

    public class NoVerificationMethod : ProofVerificationException()

    public class InvalidVerificationMethod(public val v1: String) : ProofVerificationException(v1)

    public class InvalidProof(public val v1: String) : ProofVerificationException(v1)

    public class InvalidPublicKey(public val v1: String) : ProofVerificationException(v1)

    public class JsonException(public val v1: String) : ProofVerificationException(v1)

    public class MultibaseDecodeException(public val v1: String) : ProofVerificationException(v1)

    public class JoinException(public val v1: String) : ProofVerificationException(v1)

    public class NetworkException(public val v1: String) : ProofVerificationException(v1)
}
