package com.pelrivik.android.base;

import java.io.Serializable;

/**
 * Base of the app's data models.
 */
public class BaseModel implements Serializable {
}
