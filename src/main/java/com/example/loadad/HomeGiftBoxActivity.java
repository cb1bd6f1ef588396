/*
 * Shows the gift box screen by inflating its layout, with no other state or logic.
 */
package com.example.loadad;

import android.app.Activity;
import android.os.Bundle;

public class HomeGiftBoxActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_giftbox);
    }
}
