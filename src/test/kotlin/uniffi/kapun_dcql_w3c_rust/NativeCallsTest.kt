/*
 * Calls the native W3C functions directly: parseW3cSdJwt, parseCanonicalizedW3cJsonLd together
 * with w3cCredentialAsJson, sdjwtBuilderFromW3c and verifySecuredDocumentString. The test builds
 * its inputs with unpadded base64url and SHA-256, so it can compute the expected disclosure
 * digests itself. The example files supply a real SD-JWT and a signed JSON-LD credential.
 */
package uniffi.kapun_dcql_w3c_rust

import com.sun.jna.Pointer
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import uniffi.kapun_dcql_sdjwt_rust.Disclosure
import uniffi.kapun_util_rust.Value
import uniffi.kapun_util_rust.ValuePolySerializer
import java.io.File
import java.security.MessageDigest
import java.util.Base64
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertFalse
import kotlin.test.assertNotEquals
import kotlin.test.assertTrue

class NativeCallsTest {
    private val encoder = Base64.getUrlEncoder().withoutPadding()

    private fun base64(text: String) = encoder.encodeToString(text.toByteArray())

    /**
     * The digest is taken over the disclosure's base64url text, not its decoded JSON, and is
     * itself unpadded base64url. These are the keys the test expects in disclosures.
     */
    private fun digest(disclosure: String) =
        encoder.encodeToString(MessageDigest.getInstance("SHA-256").digest(disclosure.toByteArray()))

    @Test
    fun parseW3cSdJwtKeysDisclosuresByDigest() {
        val withKey = base64("""["salt1","given_name","Erika"]""")
        val withoutKey = base64("""["salt2",{"n":1}]""")
        // Two disclosures follow the issuer JWT, then a trailing key-binding part; the expected
        // map shows that this last part is not counted as a disclosure.
        val sdJwt = parseW3cSdJwt("e30.${base64("""{"@context":[]}""")}.sig~$withKey~$withoutKey~e30.e30.kb")

        assertEquals(Value.Object(mapOf("@context" to Value.Array(emptyList()))), sdJwt.json)
        // A two-element disclosure gives a null key, and the JSON number 1 comes back as the
        // Double 1.0.
        assertEquals(
            mapOf(
                digest(withKey) to Disclosure("salt1", "given_name", Value.String("Erika")),
                digest(withoutKey) to Disclosure("salt2", null, Value.Object(mapOf("n" to Value.Number(1.0)))),
            ),
            sdJwt.disclosures,
        )
        // With only two segments before the tilde, the text is rejected as SdJwt.
        assertFailsWith<W3cParseException.SdJwt> { parseW3cSdJwt("e30.e30~") }
        // A disclosure that is not base64url is also an SdJwt error.
        assertFailsWith<W3cParseException.SdJwt> { parseW3cSdJwt("e30.e30.sig~***~") }
        // The payload decodes but holds truncated JSON, so the error is Json, not SdJwt.
        assertFailsWith<W3cParseException.Json> { parseW3cSdJwt("e30.${base64("[1")}.sig~") }
        // A one-element disclosure array is valid JSON but not a disclosure, and it too is
        // reported as Json.
        assertFailsWith<W3cParseException.Json> { parseW3cSdJwt("e30.e30.sig~${base64("""["only salt"]""")}~") }
    }

    @Test
    fun jsonLdMapsToTheRecordAndBack() {
        val head = """"@context":["https://www.w3.org/ns/credentials/v2"],"type":["VerifiableCredential"]"""
        val full = """{$head,"id":"urn:uuid:1","issuer":{"id":"did:example:1"},"validFrom":"2026-01-01T00:00:00Z",
            "credentialSubject":{"degree":3,"honours":true,"gpa":3.5},"credentialStatus":{"type":"StatusListEntry"},
            "proof":{"type":"DataIntegrityProof"},"custom":[null,"x"]}"""
        // full combines the required head with credentialStatus, proof and an unknown key.
        val vc = parseCanonicalizedW3cJsonLd(full)
        assertEquals("urn:uuid:1", vc.id)
        assertEquals(listOf("VerifiableCredential"), vc.types)
        // credentialStatus in the JSON maps to the record's status, and proof maps to
        // embeddedProof.
        assertEquals(Value.Object(mapOf("type" to Value.String("StatusListEntry"))), vc.status)
        assertEquals(Value.Object(mapOf("type" to Value.String("DataIntegrityProof"))), vc.embeddedProof)
        // Keys that the record has no field for are collected in extensions.
        assertEquals(mapOf("custom" to Value.Array(listOf(Value.Null, Value.String("x")))), vc.extensions)

        val names = mapOf(
            "\"Diploma\"" to LocalizableString.String("Diploma"),
            """{"@value":"Diplom","@language":"de"}""" to LocalizableString.OneLvo(LanguageValueObject("Diplom", "de")),
            """[{"@value":"Diplom","@language":"de","@direction":"ltr"}]""" to
                LocalizableString.ManyLvo(listOf(LanguageValueObject("Diplom", "de", "ltr"))),
        )
        for ((name, expected) in names) {
            assertEquals(expected, parseCanonicalizedW3cJsonLd("""{$head,"name":$name}""").name)
        }
        // Each input, parsed and turned back into JSON, must equal the original as a JsonElement.
        // Key order and whitespace are therefore ignored, but number forms count, so degree 3 must
        // come back without a fraction.
        for (input in listOf(full) + names.keys.map { """{$head,"name":$it}""" }) {
            val back = w3cCredentialAsJson(parseCanonicalizedW3cJsonLd(input))
            assertEquals(Json.parseToJsonElement(input), Json.encodeToJsonElement(ValuePolySerializer, back))
        }

        // A single string for @context or type is widened to a one-item list. With no unknown
        // keys, extensions is null rather than empty.
        val single = parseCanonicalizedW3cJsonLd("""{"@context":"https://www.w3.org/ns/credentials/v2","type":"VerifiableCredential"}""")
        assertEquals(listOf(Value.String("https://www.w3.org/ns/credentials/v2")), single.context)
        assertEquals(listOf("VerifiableCredential"), single.types)
        assertEquals(null, single.extensions)
        assertFailsWith<JsonLdParseException.Json> { parseCanonicalizedW3cJsonLd("{not json") }
        // An array is valid JSON but not an object, so it is reported as Json.
        assertFailsWith<JsonLdParseException.Json> { parseCanonicalizedW3cJsonLd("[]") }
        // A relative id fails with Iri.
        assertFailsWith<JsonLdParseException.Iri> { parseCanonicalizedW3cJsonLd("""{"id":"credentials/1"}""") }
    }

    @Test
    fun sdjwtBuilderFromW3cGivesABuilder() {
        val sdJwt = parseW3cSdJwt(File("example/credential.sd-jwt").readText().trim())
        // Only checks that a non-null native handle comes back.
        assertNotEquals(0L, Pointer.nativeValue(sdjwtBuilderFromW3c(sdJwt).pointer))
    }

    @Test
    fun verifySecuredDocumentStringChecksTheEddsaJcsProof() = runBlocking {
        val signed = File("example/credential.json").readText()
        assertTrue(verifySecuredDocumentString(signed))
        // Changing one phrase in the signed credential must make verification return false rather
        // than throw.
        assertFalse(verifySecuredDocumentString(signed.replace("The School of Examples", "The School of Forgeries")))
        // A document with no proof also yields false.
        assertFalse(verifySecuredDocumentString("""{"credentialSubject":{"id":"did:example:1"}}"""))
    }
}
