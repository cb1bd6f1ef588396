/*
 * Decodes the pictures from pictureUris and hands them to SquareView. On Save it renders the view
 * into a new square bitmap that SaveToSD writes, and SaveToSD reports back through onSaveDone or
 * onSavingException. The decoded bitmaps live in pictures until onDestroy recycles them. A
 * subclass overrides pictureUris to supply more than the single uri extra.
 */
package mobi.alriro.quicksquarenew.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import midatix.github.com.base_libs.activity.ads.BaseActivity;
import mobi.alriro.lib.bitmap.BitmapUtil;
import mobi.alriro.quicksquarenew.R;
import mobi.alriro.quicksquarenew.share.SaveDIR;
import mobi.alriro.quicksquarenew.share.SaveDoneListener;
import mobi.alriro.quicksquarenew.share.SaveToSD;
import mobi.alriro.quicksquarenew.share.ShareActivity;
import mobi.alriro.quicksquarenew.widget.SquareView;

/**
 * The picture given as "uri" (a Uri string), whole inside a square. Save writes the square at
 * the size the app allows and opens the share screen on the file.
 */
public class TemplateSquareActivity extends BaseActivity implements SaveDoneListener {
    private SquareView squareView;
    private List<Bitmap> pictures = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.template_square);
        squareView = findViewById(R.id.square_view);
        findViewById(R.id.template_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.template_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });

        // Each picture is read at about the size of its cell in the saved square.
        List<Uri> uris = pictureUris();
        // If the image quality is 1200 and columns returns 2 for the count, each picture is
        // decoded at about 600 pixels.
        int side = SysConfig.getImageQuality() / SquareView.columns(uris.size());
        for (Uri uri : uris) {
            pictures.add(BitmapUtil.decodeUri(this, uri, side));
        }
        // Any picture that fails to decode closes the screen before SquareView sees the list, and
        // so does an intent with no uri.
        if (pictures.isEmpty() || pictures.contains(null)) {
            Toast.makeText(this, R.string.get_file_error, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        squareView.setPictures(pictures);
    }

    protected List<Uri> pictureUris() {
        List<Uri> uris = new ArrayList<>();
        String uri = getIntent().getStringExtra("uri");
        // Without the extra the list is empty, which onCreate treats as an error.
        if (uri != null) {
            uris.add(Uri.parse(uri));
        }
        return uris;
    }

    private void save() {
        int size = SysConfig.getImageQuality();
        Bitmap square = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        // Draws at the full output size rather than the on-screen size, so the file does not
        // depend on the display.
        squareView.drawSquare(new Canvas(square), size);
        SaveToSD.saveImage(this, square, SaveDIR.PICTURESAPPDIR, this);
        // SaveToSD compresses and calls back before returning, so the square can be recycled right
        // after.
        square.recycle();
    }

    @Override
    public void onSaveDone(String path, Uri uri) {
        Intent intent = new Intent(this, ShareActivity.class);
        intent.putExtra("save_poolen_flag", true);
        intent.setData(uri);
        startActivity(intent);
    }

    @Override
    public void onSavingException(Exception e) {
        Toast.makeText(this, R.string.save_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null entries remain when onCreate stopped at a failed decode, hence the check.
        for (Bitmap picture : pictures) {
            if (picture != null) {
                picture.recycle();
            }
        }
    }
}
