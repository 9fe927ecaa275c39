package com.pelrivik.android.base.net.model;

import java.io.Serializable;

/**
 * Base of the server's response models; each subclass declares its own fields.
 */
public class BaseModel implements Serializable {
}
