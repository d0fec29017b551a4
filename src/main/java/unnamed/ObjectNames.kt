package unnamed

/** Names an object in its toString: its class's simple name and its identity hash in hex. */
object ObjectNames {
    fun typeName(x: Any): String = x::class.java.simpleName

    fun address(x: Any): String = Integer.toHexString(System.identityHashCode(x))
}
