/*
 * Declares a source-retained Axis annotation type inside an otherwise empty class.
 */
package com.pelrivik.android.base.coustom.discretescrollview.transform;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Pivot {

    @Retention(RetentionPolicy.SOURCE)
    public @interface Axis {}

}
