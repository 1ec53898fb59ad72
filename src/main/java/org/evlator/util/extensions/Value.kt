package org.evlator.util.extensions

import uniffi.kapun_util_rust.Value

/**
 * The member [key] of an object; [Value.Null] when absent or when this is not an object.
 */
fun Value.get(key: String): Value = (this as? Value.Object)?.v1?.get(key) ?: Value.Null
