/*
 * Draws a shadow on a canvas, placed by a depth parameter and rectangle.
 */
package mobi.alriro.quicksquarenew.shadow;

import android.graphics.Canvas;

public interface Shadow {
	void onDraw(Canvas canvas);
	void setParameter(ZDepthParam showParam, int left, int top, int width, int height);
}
