package unnamed;

import android.content.ContentResolver;
import android.net.Uri;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * A base fetcher class for fetching data for a {@link Uri} through a {@link ContentResolver}.
 *
 * @param <T> The type of data this fetcher will load.
 */
public abstract class LocalUriFetcher<T> implements ResourceFetcher<T> {
    public final Uri uri;
    public final ContentResolver contentResolver;
    public T data;

    public LocalUriFetcher(ContentResolver contentResolver, Uri uri) {
        this.contentResolver = contentResolver;
        this.uri = uri;
    }

    @Override
    public final void loadData(LoadPriority priority, ResourceFetcher.ResultCallback<? super T> callback) {
        try {
            data = openData(uri, contentResolver);
            callback.onLoaded(data);
        } catch (FileNotFoundException e) {
            if (Log.isLoggable("LocalUriFetcher", Log.DEBUG)) {
                Log.d("LocalUriFetcher", "Failed to open Uri", e);
            }
            callback.onFailed(e);
        }
    }

    @Override
    public void cleanup() {
        if (data == null) {
            return;
        }

        try {
            close(data);
        } catch (IOException e) {
            // Ignored.
        }
    }

    @Override
    public void cancel() {
        // Do nothing.
    }

    @Override
    public DataOrigin getDataSource() {
        return DataOrigin.LOCAL;
    }

    /**
     * Opens and returns the appropriate data type for this fetcher.
     *
     * @param uri The Uri to load data from.
     */
    public abstract T openData(Uri uri, ContentResolver contentResolver)
            throws FileNotFoundException;

    /**
     * Closes the given data object.
     *
     * @param data The data to close.
     */
    public abstract void close(T data) throws IOException;
}
