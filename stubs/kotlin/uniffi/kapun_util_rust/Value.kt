// Stand-in for the Kotlin bindings of the sibling component kapun_util_rust: the JSON-like Value,
// its FFI converter and its kotlinx-serialization serializer. Called members only.
package uniffi.kapun_util_rust

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.double
import uniffi.runtime.ByteBuffer
import uniffi.runtime.FfiConverterRustBuffer
import uniffi.runtime.FfiConverterString
import kotlin.math.abs

sealed class Value {
    object Null : Value()
    data class Bool(val v1: Boolean) : Value()
    data class Number(val v1: Double) : Value()
    data class String(val v1: kotlin.String) : Value()
    data class Array(val v1: List<Value>) : Value()
    data class Object(val v1: Map<kotlin.String, Value>) : Value()
}

// An i32 tag from 1 (Null, Bool, Number, String, Array, Object), then the variant's field.
object FfiConverterTypeValue : FfiConverterRustBuffer<Value> {
    override fun read(buf: ByteBuffer): Value = when (buf.getInt()) {
        1 -> Value.Null
        2 -> Value.Bool(buf.get().toInt() != 0)
        3 -> Value.Number(buf.getDouble())
        4 -> Value.String(FfiConverterString.read(buf))
        5 -> Value.Array(List(buf.getInt()) { read(buf) })
        6 -> Value.Object(buildMap { repeat(buf.getInt()) { put(FfiConverterString.read(buf), read(buf)) } })
        else -> throw RuntimeException("invalid enum value, something is very wrong!!")
    }

    override fun allocationSize(value: Value): ULong = 4UL + when (value) {
        Value.Null -> 0UL
        is Value.Bool -> 1UL
        is Value.Number -> 8UL
        is Value.String -> FfiConverterString.allocationSize(value.v1)
        is Value.Array -> 4UL + value.v1.sumOf { allocationSize(it) }
        is Value.Object -> 4UL + value.v1.entries.sumOf { FfiConverterString.allocationSize(it.key) + allocationSize(it.value) }
    }

    override fun write(value: Value, buf: ByteBuffer) {
        when (value) {
            Value.Null -> buf.putInt(1)
            is Value.Bool -> buf.putInt(2).put(if (value.v1) 1 else 0)
            is Value.Number -> buf.putInt(3).putDouble(value.v1)
            is Value.String -> FfiConverterString.write(value.v1, buf.putInt(4))
            is Value.Array -> {
                buf.putInt(5).putInt(value.v1.size)
                value.v1.forEach { write(it, buf) }
            }
            is Value.Object -> {
                buf.putInt(6).putInt(value.v1.size)
                value.v1.forEach { (k, v) ->
                    FfiConverterString.write(k, buf)
                    write(v, buf)
                }
            }
        }
    }
}

// Maps Value to and from the JsonElement of the same shape; whole numbers are written without a
// fraction.
object ValuePolySerializer : KSerializer<Value> {
    override val descriptor: SerialDescriptor = JsonElement.serializer().descriptor

    override fun deserialize(decoder: Decoder): Value = fromJson(decoder.decodeSerializableValue(JsonElement.serializer()))

    override fun serialize(encoder: Encoder, value: Value) =
        encoder.encodeSerializableValue(JsonElement.serializer(), toJson(value))

    private fun fromJson(element: JsonElement): Value = when (element) {
        JsonNull -> Value.Null
        is JsonPrimitive -> when {
            element.isString -> Value.String(element.content)
            else -> element.booleanOrNull?.let { Value.Bool(it) } ?: Value.Number(element.double)
        }
        is JsonArray -> Value.Array(element.map { fromJson(it) })
        is JsonObject -> Value.Object(element.mapValues { fromJson(it.value) })
    }

    private fun toJson(value: Value): JsonElement = when (value) {
        Value.Null -> JsonNull
        is Value.Bool -> JsonPrimitive(value.v1)
        is Value.Number -> if (value.v1 % 1.0 == 0.0 && abs(value.v1) < 9e15) JsonPrimitive(value.v1.toLong()) else JsonPrimitive(value.v1)
        is Value.String -> JsonPrimitive(value.v1)
        is Value.Array -> JsonArray(value.v1.map { toJson(it) })
        is Value.Object -> JsonObject(value.v1.mapValues { toJson(it.value) })
    }
}
