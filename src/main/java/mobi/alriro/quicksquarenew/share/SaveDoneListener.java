/*
 * Save callback: the written path and Uri, or the failure's exception.
 */
package mobi.alriro.quicksquarenew.share;

import android.net.Uri;

public interface SaveDoneListener {
	abstract void onSaveDone(String path, Uri uri);
	abstract void onSavingException( Exception e);
}
