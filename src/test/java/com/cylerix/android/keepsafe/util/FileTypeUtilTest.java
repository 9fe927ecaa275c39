package com.cylerix.android.keepsafe.util;

import static org.junit.Assert.assertEquals;

import com.cylerix.android.keepsafe.constants.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileTypeUtilTest {

    @Test
    public void typeCodesFollowTheExtension() {
        // The match ignores letter case: an upper-case .JPG gets the same code as a lower-case one
        // would.
        assertEquals(8, FileTypeUtil.getFileTypeCode("/sdcard/DCIM/a.JPG"));
        assertEquals(9, FileTypeUtil.getFileTypeCode("/sdcard/Movies/a.mp4"));
        assertEquals(10, FileTypeUtil.getFileTypeCode("/sdcard/Music/a.flac"));
        // An unlisted extension, a name ending in a bare dot and a null path all fall back to 6.
        assertEquals(6, FileTypeUtil.getFileTypeCode("/sdcard/a.pdf"));
        assertEquals(6, FileTypeUtil.getFileTypeCode("/sdcard/a."));
        assertEquals(6, FileTypeUtil.getFileTypeCode(null));
    }

    @Test
    public void instagramVideosCountAsMusic() {
        // The folder wins over the extension here: an .mp4 under this Music path gets 10, not the
        // 9 that other .mp4 files get.
        assertEquals(10, FileTypeUtil.getFileTypeCode(Constants.EXTERNAL_STORAGE_ROOT + "/Music/Instagram/a.mp4"));
    }
}
