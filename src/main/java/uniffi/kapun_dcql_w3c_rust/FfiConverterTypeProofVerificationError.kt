/*
 * Converts ProofVerificationException values to and from a ByteBuffer as a 4-byte Int tag from 1
 * to 16. Only tags 10 to 16 add a single message string written by FfiConverterString. read,
 * allocationSize and write each switch over the same sixteen variants in the same tag order, so
 * adding, removing or renumbering a variant means editing all three together. Tags 1 to 9 carry no
 * data, so decoding them builds a new exception whose only information is its type.
 */
package uniffi.kapun_dcql_w3c_rust

import uniffi.runtime.ByteBuffer
import uniffi.runtime.FfiConverterRustBuffer
import uniffi.runtime.FfiConverterString

public object FfiConverterTypeProofVerificationError : FfiConverterRustBuffer<ProofVerificationException> {
    override fun read(buf: ByteBuffer): ProofVerificationException {
        
        

        // Reads the tag before anything else and then only as many further bytes as that variant
        // owns. Nothing is read after the tag for 1 to 9, and one string is read for 10 to 16. A
        // tag outside 1 to 16 throws RuntimeException and does not return a value.
        return when(buf.getInt()) {
            // Tags 1 to 9 consume nothing beyond the tag itself, so the next value in the buffer
            // starts right after these 4 bytes.
            1 -> ProofVerificationException.NoProof()
            2 -> ProofVerificationException.DocumentNotAnObject()
            3 -> ProofVerificationException.ProofNotAnObject()
            4 -> ProofVerificationException.UnsupportedCryptosuite()
            5 -> ProofVerificationException.InvalidCryptosuite()
            6 -> ProofVerificationException.NoProofValue()
            7 -> ProofVerificationException.ProofValueNotAString()
            8 -> ProofVerificationException.NotDataIntegrityProof()
            9 -> ProofVerificationException.NoVerificationMethod()
            // From here on each variant keeps its message in v1, read directly after the tag. The
            // message must therefore have been written by FfiConverterString at that same
            // position.
            10 -> ProofVerificationException.InvalidVerificationMethod(
                FfiConverterString.read(buf),
                )
            11 -> ProofVerificationException.InvalidProof(
                FfiConverterString.read(buf),
                )
            12 -> ProofVerificationException.InvalidPublicKey(
                FfiConverterString.read(buf),
                )
            13 -> ProofVerificationException.JsonException(
                FfiConverterString.read(buf),
                )
            14 -> ProofVerificationException.MultibaseDecodeException(
                FfiConverterString.read(buf),
                )
            15 -> ProofVerificationException.JoinException(
                FfiConverterString.read(buf),
                )
            16 -> ProofVerificationException.NetworkException(
                FfiConverterString.read(buf),
                )
            else -> throw RuntimeException("invalid error enum value, something is very wrong!!")
        }
    }

    /**
     * Must equal the bytes write puts for the same value, counted variant by variant. For example,
     * NoProof needs 4 bytes. NetworkException needs 4 plus whatever
     * FfiConverterString.allocationSize reports for its message, so its size grows with the
     * message length.
     */
    override fun allocationSize(value: ProofVerificationException): ULong {
        return when(value) {
            is ProofVerificationException.NoProof -> 4UL
            is ProofVerificationException.DocumentNotAnObject -> 4UL
            is ProofVerificationException.ProofNotAnObject -> 4UL
            is ProofVerificationException.UnsupportedCryptosuite -> 4UL
            is ProofVerificationException.InvalidCryptosuite -> 4UL
            is ProofVerificationException.NoProofValue -> 4UL
            is ProofVerificationException.ProofValueNotAString -> 4UL
            is ProofVerificationException.NotDataIntegrityProof -> 4UL
            is ProofVerificationException.NoVerificationMethod -> 4UL
            is ProofVerificationException.InvalidVerificationMethod -> (
                // Add the fixed size for the Int
                4UL
                + FfiConverterString.allocationSize(value.v1)
            )
            is ProofVerificationException.InvalidProof -> (
                // Add the fixed size for the Int
                4UL
                + FfiConverterString.allocationSize(value.v1)
            )
            is ProofVerificationException.InvalidPublicKey -> (
                // Add the fixed size for the Int
                4UL
                + FfiConverterString.allocationSize(value.v1)
            )
            is ProofVerificationException.JsonException -> (
                // Add the fixed size for the Int
                4UL
                + FfiConverterString.allocationSize(value.v1)
            )
            is ProofVerificationException.MultibaseDecodeException -> (
                // Add the fixed size for the Int
                4UL
                + FfiConverterString.allocationSize(value.v1)
            )
            is ProofVerificationException.JoinException -> (
                // Add the fixed size for the Int
                4UL
                + FfiConverterString.allocationSize(value.v1)
            )
            is ProofVerificationException.NetworkException -> (
                // Add the fixed size for the Int
                4UL
                + FfiConverterString.allocationSize(value.v1)
            )
            
        }
    }

    override fun write(value: ProofVerificationException, buf: ByteBuffer) {
        // Writes the tag first and then, only for tags 10 to 16, the message, mirroring the order
        // read expects. A tag written here that differs from read's mapping would make the other
        // side decode the wrong variant.
        when(value) {
            is ProofVerificationException.NoProof -> {
                // Variants without a payload write only the tag, matching the 4 bytes
                // allocationSize gives them.
                buf.putInt(1)
                Unit
            }
            is ProofVerificationException.DocumentNotAnObject -> {
                buf.putInt(2)
                Unit
            }
            is ProofVerificationException.ProofNotAnObject -> {
                buf.putInt(3)
                Unit
            }
            is ProofVerificationException.UnsupportedCryptosuite -> {
                buf.putInt(4)
                Unit
            }
            is ProofVerificationException.InvalidCryptosuite -> {
                buf.putInt(5)
                Unit
            }
            is ProofVerificationException.NoProofValue -> {
                buf.putInt(6)
                Unit
            }
            is ProofVerificationException.ProofValueNotAString -> {
                buf.putInt(7)
                Unit
            }
            is ProofVerificationException.NotDataIntegrityProof -> {
                buf.putInt(8)
                Unit
            }
            is ProofVerificationException.NoVerificationMethod -> {
                buf.putInt(9)
                Unit
            }
            is ProofVerificationException.InvalidVerificationMethod -> {
                // The string goes right after its tag, which is the position where read looks for
                // it on tag 10.
                buf.putInt(10)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is ProofVerificationException.InvalidProof -> {
                buf.putInt(11)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is ProofVerificationException.InvalidPublicKey -> {
                buf.putInt(12)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is ProofVerificationException.JsonException -> {
                buf.putInt(13)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is ProofVerificationException.MultibaseDecodeException -> {
                buf.putInt(14)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is ProofVerificationException.JoinException -> {
                buf.putInt(15)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is ProofVerificationException.NetworkException -> {
                // 16 is the highest tag, and read treats any value above it as invalid.
                buf.putInt(16)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
        }.let { /* using the when as an expression forces it to be exhaustive */ }
    }

}
