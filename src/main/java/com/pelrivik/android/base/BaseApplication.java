/*
 * Abstract Application subclass with no members of its own, for apps to extend.
 */
package com.pelrivik.android.base;

import android.app.Application;

public abstract class BaseApplication extends Application {
}
