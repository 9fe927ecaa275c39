// Stand-in for youth Banner 1.4's image loader (com.youth.banner:banner, not served): the app
// loads each page's image.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
