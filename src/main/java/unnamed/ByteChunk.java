/*
 * Wraps a byte array as given, without copying it; LiteMessageBase.parseMessage reads its bytes
 * directly.
 */
package unnamed;

/** An immutable run of bytes. */
public final class ByteChunk {
    public static final ByteChunk EMPTY = new ByteChunk(new byte[0]);

    final byte[] bytes;

    ByteChunk(byte[] bytes) {
        this.bytes = bytes;
    }
}
