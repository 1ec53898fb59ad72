/*
 * Reads and writes LocalizableString by way of a JsonElement, so it works only with a JSON encoder
 * or decoder. deserialize picks the variant from the shape of the element, and serialize builds
 * the matching element. fromJson and toJson convert a single value object in each direction.
 */
package uniffi.kapun_dcql_w3c_rust

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

/**
 * A JSON string is [LocalizableString.String], an `{"@value", "@language", "@direction"}` object
 * is [LocalizableString.OneLvo], and an array of such objects is [LocalizableString.ManyLvo].
 */
public object LocalizableStringPolySerializer : KSerializer<LocalizableString> {
    /**
     * Both methods go through JsonElement's serializer, so they share its descriptor.
     */
    override val descriptor: SerialDescriptor = JsonElement.serializer().descriptor

    /**
     * Any element that is neither an array nor an object becomes String by its text, so a number 3
     * gives String("3"). An array item that is not an object makes jsonObject throw.
     */
    override fun deserialize(decoder: Decoder): LocalizableString =
        when (val element = decoder.decodeSerializableValue(JsonElement.serializer())) {
            is JsonArray -> LocalizableString.ManyLvo(element.map { fromJson(it.jsonObject) })
            is JsonObject -> LocalizableString.OneLvo(fromJson(element))
            else -> LocalizableString.String(element.jsonPrimitive.content)
        }

    override fun serialize(encoder: Encoder, value: LocalizableString) {
        val element = when (value) {
            is LocalizableString.String -> JsonPrimitive(value.v1)
            is LocalizableString.OneLvo -> toJson(value.v1)
            is LocalizableString.ManyLvo -> JsonArray(value.v1.map { toJson(it) })
        }
        encoder.encodeSerializableValue(JsonElement.serializer(), element)
    }

    private fun fromJson(obj: JsonObject) = LanguageValueObject(
        obj.getValue("@value").jsonPrimitive.content,
        obj["@language"]?.jsonPrimitive?.contentOrNull,
        obj["@direction"]?.jsonPrimitive?.contentOrNull,
    )

    private fun toJson(lvo: LanguageValueObject) = buildJsonObject {
        put("@value", lvo.value)
        lvo.language?.let { put("@language", it) }
        lvo.direction?.let { put("@direction", it) }
    }
}
