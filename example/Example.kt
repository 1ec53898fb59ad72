// The README's example: the host's part. Run it with the path of a credential file.
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import org.evlator.W3CCredential
import org.evlator.W3CParser
import uniffi.kapun_dcql_rust.Credential
import uniffi.kapun_dcql_rust.registeredParsers
import uniffi.kapun_dcql_w3c_rust.JsonLdParseException
import uniffi.kapun_dcql_w3c_rust.parseCanonicalizedW3cJsonLd
import uniffi.kapun_dcql_w3c_rust.verifySecuredDocumentString
import uniffi.kapun_dcql_w3c_rust.w3cCredentialAsJson
import uniffi.kapun_util_rust.ValuePolySerializer
import java.io.File

private val json = Json { prettyPrint = true }

/**
 * Tries the registered parsers first and returns after printing when one yields a W3C SD-JWT
 * credential; only otherwise does it read the same text as a JSON-LD credential.
 */
fun main(args: Array<String>) {
    val text = File(args[0]).readText().trim()
    W3CParser.id() // first use: the parser registers itself
    // Asks each registered parser in registration order and keeps the first non-null result; this
    // is null when every parser declines.
    val credential = registeredParsers.firstNotNullOfOrNull { it.fromStr(text) }
    // Null, or any other kind of credential, falls through to the JSON-LD path below.
    if (credential is Credential.W3cCredential) {
        val sdJwt = (credential.v1 as W3CCredential).sdJwt
        println(json.encodeToString(ValuePolySerializer, sdJwt.json))
        println("disclosures: ${sdJwt.disclosures.size}")
        return
    }
    try {
        // JsonLdParseException is the only exception caught here, so text that is neither form
        // ends with that message.
        val vc = parseCanonicalizedW3cJsonLd(text)
        println(json.encodeToString(ValuePolySerializer, w3cCredentialAsJson(vc)))
        // runBlocking waits for the suspending verifier; its true or false result is printed as
        // is.
        println("verified: ${runBlocking { verifySecuredDocumentString(text) }}")
    } catch (e: JsonLdParseException) {
        println("not a credential: ${e.message}")
    }
}
