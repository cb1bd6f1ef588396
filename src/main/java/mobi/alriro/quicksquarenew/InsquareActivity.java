package mobi.alriro.quicksquarenew;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ads.sdk.core.display.insert.InsertAd;

import midatix.github.com.base_libs.SnowingView.HeartView;
import midatix.github.com.base_libs.activity.ads.BaseActivity;

import np.manager.Protect;

/**
 * Home screen. The click listeners in this package write adLoader, heartView and editType
 * directly, so those members must stay reachable from the package.
 */
public class InsquareActivity extends BaseActivity{
	 public static String isDiyKey = "isdiy?";
	 HeartView heartView;
	private View collageButton;
	private View onepicButton;
	private View cameraButton;
	private ImageView proIcon;
	private ImageView settingIcon;
	private Handler handler = new Handler();
	private TextView collageLabel;
	private TextView onepicLabel;
	private TextView cameraLabel;
	private ImageView collageIcon;
	private ImageView logoImage;
	private Uri photoUri;
	private int sourceMode = 1;
	InsertAd adLoader;
	private ImageView adIcon;
	private ImageView googleIcon;
	private ImageView backIcon;

	// The method bodies live in native code loaded by the protector
	static {
		// This runs once when the class loads, before any native method below can be called. None
		// of them has a Java body to fall back on.
		Protect.classes2Init0(0);
	}

	private native void u(Uri uri);

	private native void v();

	private native void w();

	private native void x();

	@Override
	protected native boolean isNeedGetHole();

	@Override
	public native void onActivityResult(int requestCode, int resultCode, Intent data);

	@Override
	protected native void onCreate(Bundle savedInstanceState);

	@Override
	protected native void onDestroy();

	@Override
	public native boolean onKeyDown(int keyCode, KeyEvent event);

	@Override
	protected native void onRestart();

	@Override
	protected native void onResume();

	@Override
	protected native void onStart();

	@Override
	protected native void onStop();

	@Override
	public native void opencamera();

	@Override
	public native void opencollage();

	@Override
	public native void openonepic();

	@Override
	protected native void paddingRootView();
}
