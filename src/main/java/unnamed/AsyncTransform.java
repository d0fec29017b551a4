package unnamed;

import com.google.common.util.concurrent.AsyncFunction;

/** Turns a result into the future of another. */
public interface AsyncTransform extends AsyncFunction<Object, Object> {
}
