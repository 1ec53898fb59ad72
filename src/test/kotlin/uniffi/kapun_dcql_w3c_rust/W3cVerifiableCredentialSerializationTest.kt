/*
 * Checks the kotlinx-serialization mapping of W3cVerifiableCredential. Decoding accepts camelCase
 * field names, while encoding writes snake_case names that also decode back to an equal record. It
 * also checks that LocalizableString and Value fields go through their own serializers.
 */
package uniffi.kapun_dcql_w3c_rust

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import uniffi.kapun_util_rust.Value
import kotlin.test.Test
import kotlin.test.assertEquals

class W3cVerifiableCredentialSerializationTest {
    @Test
    fun decodesCamelCaseAndRoundTripsThroughTheSerialNames() {
        val json = """{"context":["https://www.w3.org/ns/credentials/v2"],"types":["VerifiableCredential"],
            "name":"Diploma","description":{"@value":"Abschluss","@language":"de","@direction":"ltr"},
            "credentialSubject":{"age":21,"adult":true,"nick":null,"scores":["a",1.5]},
            "validFrom":"2026-01-01T00:00:00Z","extensions":{"custom":{"level":2}}}"""
        val vc = Json.decodeFromString<W3cVerifiableCredential>(json)

        assertEquals(LocalizableString.String("Diploma"), vc.name)
        assertEquals(LocalizableString.OneLvo(LanguageValueObject("Abschluss", "de", "ltr")), vc.description)
        // JSON numbers become Double, so 21 reads as 21.0, and a null inside an object is kept as
        // Value.Null.
        assertEquals(
            Value.Object(mapOf(
                "age" to Value.Number(21.0),
                "adult" to Value.Bool(true),
                "nick" to Value.Null,
                "scores" to Value.Array(listOf(Value.String("a"), Value.Number(1.5))),
            )),
            vc.credentialSubject,
        )
        assertEquals("2026-01-01T00:00:00Z", vc.validFrom)
        assertEquals(mapOf("custom" to Value.Object(mapOf("level" to Value.Number(2.0)))), vc.extensions)

        val encoded = Json.encodeToString(vc)
        val keys = Json.parseToJsonElement(encoded).jsonObject.keys
        // Both snake_case keys must be present and the camelCase name absent.
        assertEquals(true, "credential_subject" in keys && "valid_from" in keys && "credentialSubject" !in keys)
        assertEquals(vc, Json.decodeFromString<W3cVerifiableCredential>(encoded))
    }
}
