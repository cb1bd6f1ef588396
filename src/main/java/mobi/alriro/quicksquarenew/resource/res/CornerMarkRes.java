/*
 * Loads a corner-mark icon from assets with 4 on low-memory devices, 2 on middle-memory ones and
 * the plain call otherwise; icons stored elsewhere, and the full image, go to WBImageRes.
 */
package mobi.alriro.quicksquarenew.resource.res;

import android.graphics.Bitmap;

import mobi.alriro.lib.bitmap.BitmapUtil;
import mobi.alriro.lib.resource.WBImageRes;
import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.quicksquarenew.application.QuickSquareNewApplication;

public class CornerMarkRes extends WBImageRes {
    @Override
    public Bitmap getIconBitmap() {
        if (this.getIconType() == WBRes.LocationType.ASSERT){
            // Low memory is tested first, so 4 wins if both flags are set.
            if(QuickSquareNewApplication.isLowMemoryDevice){
                return BitmapUtil.getImageFromAssetsFile(this.getResources(), this.getIconFileName(),4);
            }else if(QuickSquareNewApplication.isMiddleMemoryDevice){
                return BitmapUtil.getImageFromAssetsFile(this.getResources(), this.getIconFileName(),2);
            }
            return BitmapUtil.getImageFromAssetsFile(this.getResources(), this.getIconFileName());
        }else return super.getIconBitmap();
    }
}
