/*
 * Converts ProofCreationException values to and from a tagged byte layout in a ByteBuffer. A
 * 4-byte Int tag from 1 to 5 picks the variant, and tags 3 to 5 follow it with one message string
 * handled by FfiConverterString. read, allocationSize and write each switch over the same five
 * variants, so tag numbers and field order must stay identical in all three.
 */
package uniffi.kapun_dcql_w3c_rust

import uniffi.runtime.ByteBuffer
import uniffi.runtime.FfiConverterRustBuffer
import uniffi.runtime.FfiConverterString

public object FfiConverterTypeProofCreationError : FfiConverterRustBuffer<ProofCreationException> {
    override fun read(buf: ByteBuffer): ProofCreationException {
        
        

        // The tag is consumed first, and for tags 3 to 5 the string is read straight after it, so
        // the buffer must sit exactly at the start of a written value. Any other tag, such as 0 or
        // 6, throws RuntimeException.
        return when(buf.getInt()) {
            1 -> ProofCreationException.UnsupportedCryptosuite()
            2 -> ProofCreationException.NotDataIntegrityProof()
            3 -> ProofCreationException.JoinException(
                FfiConverterString.read(buf),
                )
            4 -> ProofCreationException.JsonException(
                FfiConverterString.read(buf),
                )
            5 -> ProofCreationException.SignatureException(
                FfiConverterString.read(buf),
                )
            else -> throw RuntimeException("invalid error enum value, something is very wrong!!")
        }
    }

    /**
     * Gives the size write will need. For example, UnsupportedCryptosuite takes 4 bytes, while
     * JsonException takes 4 plus what FfiConverterString.allocationSize reports for its message.
     */
    override fun allocationSize(value: ProofCreationException): ULong {
        return when(value) {
            is ProofCreationException.UnsupportedCryptosuite -> 4UL
            is ProofCreationException.NotDataIntegrityProof -> 4UL
            is ProofCreationException.JoinException -> (
                // Add the fixed size for the Int
                4UL
                + FfiConverterString.allocationSize(value.v1)
            )
            is ProofCreationException.JsonException -> (
                // Add the fixed size for the Int
                4UL
                + FfiConverterString.allocationSize(value.v1)
            )
            is ProofCreationException.SignatureException -> (
                // Add the fixed size for the Int
                4UL
                + FfiConverterString.allocationSize(value.v1)
            )
            
        }
    }

    override fun write(value: ProofCreationException, buf: ByteBuffer) {
        // Each tag here must equal the one read maps back to that variant. Changing one side alone
        // would decode a value as a different error.
        when(value) {
            is ProofCreationException.UnsupportedCryptosuite -> {
                buf.putInt(1)
                Unit
            }
            is ProofCreationException.NotDataIntegrityProof -> {
                buf.putInt(2)
                Unit
            }
            is ProofCreationException.JoinException -> {
                buf.putInt(3)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is ProofCreationException.JsonException -> {
                buf.putInt(4)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is ProofCreationException.SignatureException -> {
                buf.putInt(5)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
        }.let { /* using the when as an expression forces it to be exhaustive */ }
    }

}
