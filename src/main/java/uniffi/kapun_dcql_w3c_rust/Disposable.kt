package uniffi.kapun_dcql_w3c_rust

public interface Disposable : AutoCloseable {
    public fun destroy()
    /**
     * Lets use-blocks release the object; close and destroy are the same call.
     */
    override fun close(): Unit = destroy()
    public companion object {
        // Destroys every argument that is a Disposable; all others are ignored.
        public fun destroy(vararg args: Any?) {
            args.filterIsInstance<Disposable>().forEach { it.destroy() }
        }
    }
}
