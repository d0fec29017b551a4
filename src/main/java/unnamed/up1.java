package unnamed;

import java.io.Closeable;

/** A program that takes arguments by 1-based index: null (T), long (y), double (r), string (n), blob (E). */
public interface up1 extends Closeable {
    void T(int index);

    void y(int index, long value);

    void r(int index, double value);

    void n(int index, String value);

    void E(int index, byte[] value);
}
