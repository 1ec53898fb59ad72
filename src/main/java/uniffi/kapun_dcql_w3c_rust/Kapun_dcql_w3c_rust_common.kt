package uniffi.kapun_dcql_w3c_rust

/**
 * @suppress
 */
public inline fun <T : Disposable?, R> T.use(block: (T) -> R) =
    try {
        // destroy runs even when the block throws.
        block(this)
    } finally {
        // Errors from destroy are dropped so they never replace the block's result.
        try {
            // N.B. our implementation is on the nullable type `Disposable?`.
            this?.destroy()
        } catch (e: Throwable) {
            // swallow
        }
    }
