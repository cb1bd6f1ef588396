/* Stand-in for the banner widget's ImageLoader (com.youth.banner 1.4): puts one slide's image in its view. */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
