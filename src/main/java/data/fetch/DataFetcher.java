package data.fetch;

import java.io.IOException;

/**
 * Loads one piece of data; cleanup releases what loadData took.
 */
public interface DataFetcher {
    void cleanup();

    Object loadData() throws IOException;

    /**
     * Builds a fetcher for a model of the data class it names.
     */
    interface DataFetcherFactory {
        DataFetcher build(Object model);

        Class<?> getDataClass();
    }
}
