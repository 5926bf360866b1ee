package app.video.cache;

import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.RawResourceDataSource;

/**
 * Hands out the same raw resource data source every time.
 */
public final class RawSourceFactory implements DataSource.Factory {
    public final RawResourceDataSource rawDataSource;

    public RawSourceFactory(RawResourceDataSource rawDataSource) {
        this.rawDataSource = rawDataSource;
    }

    @Override
    public final DataSource createDataSource() {
        // Every call returns this one instance, so all users of the factory share its open and
        // close state.
        return this.rawDataSource;
    }
}
