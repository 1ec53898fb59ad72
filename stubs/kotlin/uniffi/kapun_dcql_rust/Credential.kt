// Stand-in for the Kotlin bindings of the sibling component kapun_dcql_rust: the credential-parser
// registry that a host consults, and the credential it gets back. Called members only.
package uniffi.kapun_dcql_rust

interface CredentialParser {
    fun id(): String

    fun fromStr(credential: String): Credential?
}

// What a parsed W3C credential hands to the host.
interface W3cCredentialInterface

sealed class Credential {
    data class W3cCredential(val v1: W3cCredentialInterface) : Credential()
}

private val parsers = mutableListOf<CredentialParser>()

// The parsers registered so far, in the order they registered.
val registeredParsers: List<CredentialParser>
    get() = synchronized(parsers) { parsers.toList() }

fun registerParser(parser: CredentialParser) {
    synchronized(parsers) { parsers.add(parser) }
}
