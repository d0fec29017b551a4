/*
 * Wraps a chain's result so the registry can hold it together with the input that started the
 * chain and its tag.
 */
package unnamed;

/** A started chain's result, with the chain's input and tag. */
public final class TaggedTask extends ListenableTask {
    public final Object input;
    public final String tag;

    public TaggedTask(Object input, String tag, ListenableTask result) {
        super(result);
        this.input = input;
        this.tag = tag;
    }
}
