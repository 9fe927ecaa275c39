package com.pelrivik.android.base;

import java.io.Serializable;

/**
 * Base of the models that are kept on the device.
 */
public class BaseLocalModel implements Serializable {
}
