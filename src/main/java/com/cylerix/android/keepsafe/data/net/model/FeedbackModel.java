/*
 * Feedback payload holding contact info, selected questions, text, an image list and the device's
 * RAM, CPU model, screen and dpi.
 */
package com.cylerix.android.keepsafe.data.net.model;

import java.util.List;

public class FeedbackModel {
    public String contact_info;

    public List<String> questions;
    public String content;
    public List<String> images;
    public String ram;
    public String cpuModel;
    public String screen;
    public int dpi;
}
