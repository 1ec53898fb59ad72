/*
 * Checks that W3CParser is in the global parser registry once it is first used. It also checks
 * that fromStr turns the sample SD-JWT file into a W3C credential and returns null for other
 * input. The test decodes the sample's payload on its own with java.util.Base64 and compares it
 * with what the parser produced.
 */
package org.evlator

import kotlinx.serialization.json.Json
import uniffi.kapun_dcql_rust.Credential
import uniffi.kapun_dcql_rust.registeredParsers
import uniffi.kapun_util_rust.ValuePolySerializer
import java.io.File
import java.util.Base64
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull

class W3CParserTest {
    private fun base64(text: String) = Base64.getUrlEncoder().withoutPadding().encodeToString(text.toByteArray())

    @Test
    fun registersItselfAndParsesOnlyW3cSdJwts() {
        val id = W3CParser.id()
        // single fails the test if the id is registered zero times or more than once.
        val parser = registeredParsers.single { it.id() == id }
        val sample = File("example/credential.sd-jwt").readText().trim()
        // The second dot-separated segment is the payload of the issuer JWT.
        val payload = Base64.getUrlDecoder().decode(sample.split('.')[1]).toString(Charsets.UTF_8)

        val credential = parser.fromStr(sample) as Credential.W3cCredential
        val sdJwt = (credential.v1 as W3CCredential).sdJwt
        assertEquals(Json.decodeFromString(ValuePolySerializer, payload), sdJwt.json)
        assertEquals(2, sdJwt.disclosures.size)

        // Even text with the segment-and-tilde shape gets null here, so fromStr declines rather
        // than throws.
        assertNull(parser.fromStr("e30.${base64("""{"type":["VerifiableCredential"]}""")}.sig~"))
        assertNull(parser.fromStr("not an SD-JWT"))
    }
}
