/* Stand-in for the banner widget's OnBannerListener (com.youth.banner 1.4): a tap on a slide. */
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
