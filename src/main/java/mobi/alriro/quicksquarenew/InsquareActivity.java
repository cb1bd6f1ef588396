/*
 * Home screen: its tiles open the collage gallery, the system picker or the camera, and a picked
 * or shot image is passed as a uri string to the square template screen. Picker and camera both
 * come back through onActivityResult, told apart by REQUEST_PICK and REQUEST_CAMERA. photoUri is
 * the state shared between opencamera and that result. The gift icon's listener stores its ad in
 * adLoader, which onDestroy releases. The hardware back key and the back icon both go through one
 * press counter.
 */
package mobi.alriro.quicksquarenew;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;

import java.io.File;

import ads.sdk.core.display.insert.InsertAd;

import midatix.github.com.base_libs.SnowingView.HeartView;
import midatix.github.com.base_libs.Utils.StatusBarUtils;
import midatix.github.com.base_libs.activity.ads.BaseActivity;
import mobi.alriro.quicksquarenew.activity.GalleryActivity;
import mobi.alriro.quicksquarenew.activity.TemplateSquareActivity;

public class InsquareActivity extends BaseActivity{
	 public static String isDiyKey = "isdiy?";
	 /**
	  * Package-visible so AdClickListener can start it and show it; onStop stops and hides it
	  * again.
	  */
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
	/**
	 * Set by opencamera before the capture starts and read back when REQUEST_CAMERA returns.
	 */
	private Uri photoUri;
	/**
	 * Sent to the gallery as start_activity_key; it stays 1 because nothing in this class changes
	 * it.
	 */
	private int sourceMode = 1;
	/**
	 * The last ad built by the gift listener. Each tap replaces it, so only the latest one is
	 * destroyed in onDestroy.
	 */
	InsertAd adLoader;
	private ImageView adIcon;
	private ImageView googleIcon;
	private ImageView backIcon;
	/**
	 * onActivityResult handles only these two request codes; it ignores any other code.
	 */
	private static final int REQUEST_PICK = 1;
	private static final int REQUEST_CAMERA = 2;
	// Back presses so far; only ever counted up, so every press after the first closes the home.
	private int sum = 0;

	// Hands the picture to the square screen.
	private void openSquare(Uri uri) {
		Intent intent = new Intent(this, TemplateSquareActivity.class);
		// The uri goes as a string extra under the key uri, so the receiver has to parse it back
		// into a Uri.
		intent.putExtra("uri", uri.toString());
		startActivity(intent);
	}

	private void initView() {
		heartView = findViewById(R.id.home_hearts);
		collageButton = findViewById(R.id.home_collage);
		onepicButton = findViewById(R.id.home_onepic);
		cameraButton = findViewById(R.id.home_camera);
		proIcon = findViewById(R.id.home_pro);
		settingIcon = findViewById(R.id.home_setting);
		collageLabel = findViewById(R.id.home_collage_text);
		onepicLabel = findViewById(R.id.home_onepic_text);
		cameraLabel = findViewById(R.id.home_camera_text);
		collageIcon = findViewById(R.id.home_collage_icon);
		logoImage = findViewById(R.id.home_logo);
		adIcon = findViewById(R.id.home_gift);
		googleIcon = findViewById(R.id.home_google);
		backIcon = findViewById(R.id.home_back);
		Glide.with(this).load(R.drawable.start_logo).into(logoImage);
		// Each listener keeps this activity, so it can set editType and call the matching open
		// method.
		collageButton.setOnClickListener(new CollageClickListener(this));
		onepicButton.setOnClickListener(new OnepicClickListener(this));
		cameraButton.setOnClickListener(new CameraClickListener(this));
		proIcon.setOnClickListener(new SubClickListener(this));
		settingIcon.setOnClickListener(new SettingClickListener(this));
		adIcon.setOnClickListener(new AdClickListener(this));
		googleIcon.setOnClickListener(new GoogleTestClickListener(this));
		// The on-screen back icon shares the press counter with the hardware back key.
		backIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				backPressed();
			}
		});
	}

	// The first press only warns; the next one closes the home.
	private void backPressed() {
		sum++;
		if (sum == 1) {
			Toast.makeText(this, R.string.back_home_first, Toast.LENGTH_SHORT).show();
		} else {
			finish();
		}
	}

	@Override
	protected boolean isNeedGetHole() {
		return true;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results and other request codes return here; for example, RESULT_CANCELED from
		// the camera shows no toast.
		if (resultCode != RESULT_OK || (requestCode != REQUEST_PICK && requestCode != REQUEST_CAMERA)) {
			return;
		}
		// The camera wrote into photoUri; the picker hands back its pick.
		Uri uri = requestCode == REQUEST_CAMERA ? photoUri : data == null ? null : data.getData();
		// A null uri, such as a picker result without data, leads to the error toast instead of
		// the square screen.
		if (uri != null) {
			openSquare(uri);
		} else {
			Toast.makeText(this, R.string.get_file_error, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_insquare);
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// adLoader stays null until the gift icon has been tapped at least once.
		if (adLoader != null) {
			adLoader.destroy();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes back, so the default finish never runs and the first press only
		// shows the warning.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backPressed();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Hidden, the hearts stop; the gift starts them again.
		heartView.stop();
		heartView.setVisibility(View.GONE);
	}

	@Override
	public void opencamera() {
		// The camera writes into a shared file of the app's cache, which the FileProvider covers.
		photoUri = FileProvider.getUriForFile(this, getPackageName(), new File(getCacheDir(), "insquare_camera.jpg"));
		// EXTRA_OUTPUT makes the camera app write the full picture to photoUri; the grant flags
		// let it write and read through that content uri.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
		intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		try {
			// With no camera app the exception is only logged. photoUri is already set, but no
			// result comes back.
			startActivityForResult(intent, REQUEST_CAMERA);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void opencollage() {
		Intent intent = new Intent(this, GalleryActivity.class);
		intent.putExtra("start_activity_key", sourceMode);
		startActivity(intent);
	}

	@Override
	public void openonepic() {
		// ACTION_PICK over external images; the chosen content uri comes back through
		// data.getData() in onActivityResult.
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		try {
			startActivityForResult(intent, REQUEST_PICK);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void paddingRootView() {
		super.paddingRootView();
		StatusBarUtils.setTransparentStatusBar(this, true, true);
		// The status bar is now transparent, so the root is padded down by the status bar's
		// height.
		findViewById(R.id.home_root).setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
	}
}
