/*
 * Clickable text style for inline links: black, fake-bold, not underlined, sized at 8 times
 * display density. The base onClick does nothing, so callers override it.
 */
package mobi.alriro.quicksquarenew;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import midatix.github.com.base_libs.Utils.AppUtils;

public class LinkSpan extends ClickableSpan {
    @Override
    public void onClick(View widget) {
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(Color.BLACK);
        ds.setFakeBoldText(true);
        ds.setUnderlineText(false);
        ds.setTextSize(AppUtils.density * 8.0f);
    }
}
