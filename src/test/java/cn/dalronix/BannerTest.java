/*
 * Checks that opening the home screen downloads each banner image into the image directory at full
 * width, and that a second BannerUtil over the same names finds every image cached and queues
 * nothing.
 */
package cn.dalronix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

import cn.dalronix.view.BannerUtil;
import cn.dalronix.view.ImageCycleView;
import cn.dalronix.view.SDCardUtils;

public class BannerTest extends AppTest {

    @Test
    public void bannerDownloadsCachesAndReusesImages() {
        // Marks external storage as mounted before the image directory is resolved or touched.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = new File(SDCardUtils.getImageDir());
        // Emptying the directory first makes the file checks below prove a fresh download, not a
        // leftover from another test.
        SDCardUtils.delFile(dir);
        List<String> names = Arrays.asList("0001.png", "0002.png", "0003.png", "0004.png");
        MainActivity a = start(MainActivity.class, login());
        for (String name : names) {
            assertTrue(new File(dir, name).length() > 0);
            // The decoded width must be 640, so a truncated or undecodable file fails here even
            // when its length is non-zero.
            assertEquals(640, SDCardUtils.readImage(name).getWidth());
        }
        // the next load takes every image from the cache: no download task is queued
        new BannerUtil(names, new ImageCycleView(a, null), prefs(), a, a).getInstance();
        assertEquals(0, executor.runAll());
    }
}
