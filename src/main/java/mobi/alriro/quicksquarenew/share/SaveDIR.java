package mobi.alriro.quicksquarenew.share;

/**
 * @ClassName: SaveDIR
 * @Description: 存储的主要路径
 */
public enum SaveDIR {
	/**
	 * Reordering these constants changes their ordinals, which matters wherever ordinals are
	 * stored.
	 */
	DCIM,
	SDROOT,
	APPDIR,
	PICTURES,
	PICTURESAPPDIR,
}
