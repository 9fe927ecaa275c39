/*
 * Concrete BaseRequestModel that adds nothing, so creating one runs the key setup and metadata
 * build.
 */
package com.cylerix.android.keepsafe.data.net.model;

public class RequestModel extends BaseRequestModel {
}
