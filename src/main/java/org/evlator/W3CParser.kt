/*
 * Turns credential strings into W3C SD-JWT credentials and registers itself as a parser when the
 * object is first initialized.
 */
package org.evlator

import org.evlator.util.extensions.get
import uniffi.kapun_dcql_rust.Credential
import uniffi.kapun_dcql_rust.CredentialParser
import uniffi.kapun_dcql_rust.registerParser
import uniffi.kapun_dcql_w3c_rust.parseW3cSdJwt
import uniffi.kapun_util_rust.Value

object W3CParser : CredentialParser {
    init {
        register()
    }

    fun register() {
        registerParser(this)
    }

    override fun id(): String {
        return "w3c-sdjwt-parser"
    }

    override fun fromStr(credential: String): Credential? {
        // Any throwable from native parsing is caught and treated as a failed parse.
        val sdJwt = try {
            parseW3cSdJwt(credential)
        } catch (_: Throwable) {
            null
        }

        if (sdJwt == null) {
            return null
        }
        // An SD-JWT without an @context entry is rejected and yields null.
        if (sdJwt.json.get("@context") == Value.Null) {
            return null
        }
        return Credential.W3cCredential(W3CCredential(sdJwt))
    }
}
