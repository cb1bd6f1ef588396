/*
 * Package names of store and social apps, used to aim a share at one app as ShareActivity does;
 * the fields are public and not final, so any code can reassign them.
 */
package mobi.alriro.quicksquarenew.share;

public class OtherAppPackages {

	public static String googleplayPackage = "com.android.vending";
	public static String instagramPackage = "com.instagram.android";
	public static String facebookPackage = "com.facebook.katana";
	public static String twitterPackage = "com.twitter.android";

	public static String linePackage = "jp.naver.line.android";
	public static String whatsappPackage = "com.whatsapp";
	public static String tumblrPackage = "com.tumblr";

	public static String weiboPackage = "com.sina.weibo";
	public static String qqPackage = "com.tencent.mobileqq";
	public static String qzonePackage = "com.qzone";

}
