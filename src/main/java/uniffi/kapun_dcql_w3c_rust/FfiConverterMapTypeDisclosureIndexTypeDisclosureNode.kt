/*
 * Converts a map from DisclosureIndex to DisclosureNode to and from a byte buffer. The layout is a
 * 4-byte entry count, then each key directly followed by its value, each handled by that type's
 * own converter. read consumes the buffer in exactly the order write fills it, and allocationSize
 * must add up to the bytes write emits.
 */
package uniffi.kapun_dcql_w3c_rust

import uniffi.kapun_dcql_sdjwt_rust.DisclosureIndex
import uniffi.kapun_dcql_sdjwt_rust.DisclosureNode
import uniffi.kapun_dcql_sdjwt_rust.FfiConverterTypeDisclosureIndex
import uniffi.kapun_dcql_sdjwt_rust.FfiConverterTypeDisclosureNode
import uniffi.runtime.ByteBuffer
import uniffi.runtime.FfiConverterRustBuffer

public object FfiConverterMapTypeDisclosureIndexTypeDisclosureNode: FfiConverterRustBuffer<Map<DisclosureIndex, DisclosureNode>> {
    override fun read(buf: ByteBuffer): Map<DisclosureIndex, DisclosureNode> {
        val len = buf.getInt()
        return buildMap<DisclosureIndex, DisclosureNode>(len) {
            repeat(len) {
                val k = FfiConverterTypeDisclosureIndex.read(buf)
                val v = FfiConverterTypeDisclosureNode.read(buf)
                // A key that repeats in the buffer overwrites the earlier entry, so the resulting
                // map can hold fewer than len entries.
                this[k] = v
            }
        }
    }

    override fun allocationSize(value: Map<DisclosureIndex, DisclosureNode>): ULong {
        // Only the count prefix is fixed, so an empty map takes exactly 4 bytes.
        val spaceForMapSize = 4UL
        val spaceForChildren = value.map { (k, v) ->
            FfiConverterTypeDisclosureIndex.allocationSize(k) +
            FfiConverterTypeDisclosureNode.allocationSize(v)
        }.sum()
        return spaceForMapSize + spaceForChildren
    }

    override fun write(value: Map<DisclosureIndex, DisclosureNode>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach { (k, v) ->
            FfiConverterTypeDisclosureIndex.write(k, buf)
            FfiConverterTypeDisclosureNode.write(v, buf)
        }
    }
}
