package unnamed;

import com.google.common.collect.ForwardingList;
import com.google.common.collect.ImmutableList;

import java.util.List;

/** An immutable list of subtitle configurations. */
public final class b27 extends ForwardingList<Object> {
    private final ImmutableList<Object> items;

    public b27(Object... items) {
        this.items = ImmutableList.copyOf(items);
    }

    @Override
    protected List<Object> delegate() {
        return items;
    }
}
