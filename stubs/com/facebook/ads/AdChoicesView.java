/*
 * Stand-in for Facebook Audience Network's AdChoicesView, the small "ad choices" mark of a
 * native ad. This one shows the word "AdChoices".
 */
package com.facebook.ads;

import android.content.Context;
import android.widget.TextView;

public class AdChoicesView extends TextView {
    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
        setText("AdChoices");
    }
}
