package unnamed;

/** Loads one piece of data and hands it to a callback. */
public interface ResourceFetcher<T> {
    void loadData(LoadPriority priority, ResultCallback<? super T> callback);

    void cleanup();

    void cancel();

    DataOrigin getDataSource();

    /** Told of the loaded data, or of why it could not be loaded. */
    interface ResultCallback<T> {
        void onLoaded(T data);

        void onFailed(Exception e);
    }
}
