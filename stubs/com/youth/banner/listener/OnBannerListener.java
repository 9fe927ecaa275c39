// Stand-in for youth Banner 1.4's click listener (com.youth.banner:banner, not served).
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
