package midatix.github.com.base_libs.download;

/**
 * Hears how a download ends, on the main thread.
 */
public interface DownloadListener {
    void onPaused();

    void onDownloaded();

    // The server could not be reached or the transfer broke off.
    void onDownloadError();

    // The server has no such file.
    void onDownloadFailure();

    void onDownloadProgress(int done, int size);
}
