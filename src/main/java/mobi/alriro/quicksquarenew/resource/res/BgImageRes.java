/*
 * Loads background images and icons from assets with an extra argument chosen by the application's
 * static memory flags, which are read on each call; resources stored elsewhere go to the parent
 * WBImageRes.
 */
package mobi.alriro.quicksquarenew.resource.res;

import android.graphics.Bitmap;

import mobi.alriro.lib.bitmap.BitmapUtil;
import mobi.alriro.lib.resource.WBImageRes;
import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.quicksquarenew.application.QuickSquareNewApplication;

public class BgImageRes extends WBImageRes {
    @Override
    public Bitmap getLocalImageBitmap() {
        // A resource with no location type yields no bitmap rather than reaching the superclass.
        if (imageType == null)
            return null;
        else if (imageType == WBRes.LocationType.ASSERT) {
            // The full image checks only the low-memory flag, passing 2; middle-memory devices get
            // the plain call.
            if (QuickSquareNewApplication.isLowMemoryDevice) {
                return BitmapUtil.getImageFromAssetsFile(this.getResources(), this.imageFileName,2);
            }
            return BitmapUtil.getImageFromAssetsFile(this.getResources(), this.imageFileName);
        } else
            return super.getLocalImageBitmap();
    }

    @Override
    public Bitmap getIconBitmap() {
        // Low memory is tested first, so 4 wins if both flags are set.
        if (this.getIconType() == WBRes.LocationType.ASSERT){
            if(QuickSquareNewApplication.isLowMemoryDevice){
                return BitmapUtil.getImageFromAssetsFile(this.getResources(), this.getIconFileName(),4);
            }else if(QuickSquareNewApplication.isMiddleMemoryDevice){
                return BitmapUtil.getImageFromAssetsFile(this.getResources(), this.getIconFileName(),2);
            }
            return BitmapUtil.getImageFromAssetsFile(this.getResources(), this.getIconFileName());
        }else return super.getIconBitmap();
    }
}
