package midatix.github.com.base_libs.surface.panel;

import midatix.github.com.base_libs.sticker.Sticker;

/**
 * The selected sticker and the gestures that transform it. A move keeps its centre inside the
 * panel; a turn follows the line between two points (the sticker's centre and a finger, or two
 * fingers), scaling with the line's length and turning with its angle. While straightening, a
 * turn only turns, snapping to a right angle within 10 degrees of one, and only the corner
 * handle that turns shows.
 */
public class ImageTransformPanel {
    public boolean allHandlesVisible = true;
    private Sticker sticker;
    private boolean straighten;
    private int width, height;
    private float startLength, startAngle, startScale, startDegrees;

    public Sticker getSticker() {
        return sticker;
    }

    public void setSticker(Sticker sticker) {
        this.sticker = sticker;
    }

    public void setStraighten(boolean straighten) {
        this.straighten = straighten;
        allHandlesVisible = !straighten;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void move(float dx, float dy) {
        sticker.moveTo(Math.max(0, Math.min(width, sticker.getCenterX() + dx)), Math.max(0, Math.min(height, sticker.getCenterY() + dy)));
    }

    public void startTurn(float ax, float ay, float bx, float by) {
        startLength = (float) Math.hypot(bx - ax, by - ay);
        startAngle = angle(ax, ay, bx, by);
        startScale = sticker.getScale();
        startDegrees = sticker.getRotation();
    }

    public void turn(float ax, float ay, float bx, float by) {
        float degrees = startDegrees + angle(ax, ay, bx, by) - startAngle;
        if (straighten) {
            float right = Math.round(degrees / 90) * 90;
            sticker.setRotation(Math.abs(degrees - right) < 10 ? right : degrees);
        } else {
            sticker.setScale(startScale * (float) Math.hypot(bx - ax, by - ay) / startLength);
            sticker.setRotation(degrees);
        }
    }

    // A side handle at (x, y): the sticker's half width (or height) reaches it.
    public void stretch(boolean vertical, float x, float y) {
        double a = Math.toRadians(sticker.getRotation());
        double along = vertical ? -(x - sticker.getCenterX()) * Math.sin(a) + (y - sticker.getCenterY()) * Math.cos(a)
                : (x - sticker.getCenterX()) * Math.cos(a) + (y - sticker.getCenterY()) * Math.sin(a);
        float half = (vertical ? sticker.getHeight() : sticker.getWidth()) * sticker.getScale() / 2;
        sticker.setStretch(vertical, Math.max(0.2f, (float) Math.abs(along) / half));
    }

    private static float angle(float ax, float ay, float bx, float by) {
        return (float) Math.toDegrees(Math.atan2(by - ay, bx - ax));
    }
}
