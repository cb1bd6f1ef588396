/*
 * Returns one fixed app name whatever package string is given.
 */
package mobi.alriro.quicksquarenew.share;

public class AppPackages {

	public static String getAppName(String packageString) {
		return "quicksquare";
	}


}
