/*
 * Starts the gift box activity under Robolectric and checks that its content shows an image built
 * from the gift_box drawable.
 */
package com.example.loadad;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeGiftBoxActivityTest {

    @Test
    public void opensShowingTheGiftBox() {
        HomeGiftBoxActivity activity = Robolectric.setupActivity(HomeGiftBoxActivity.class);
        // This relies on the image being the first child of the content frame; any other first
        // view makes the cast fail.
        ImageView box = (ImageView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(R.drawable.gift_box, shadowOf(box.getDrawable()).getCreatedFromResId());
    }
}
