package unnamed;

import com.google.common.base.Function;

/** Turns a result into another, synchronously. */
public interface ResultHandler extends Function<Object, Object> {
}
