/*
 * Checks the receive-code screens by decoding the QR images they draw. The tabbed code screen
 * switches its link from T0 to T1, and the fixed-code screen opens a pay page for each settlement
 * type. Both save the image as a PNG named after the merchant and the screen, then share it
 * through a chooser. qr() stores the drawable it decoded in the ImageView's tag, so each call
 * waits for a newer image than the previous call saw.
 */
package cn.dalronix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.junit.Test;

import cn.dalronix.view.FlieUtils;

public class QrCodesTest extends AppTest {
    /**
     * Prefix of every decoded pay link; the settlement type follows, so the T1 tab reads PAY +
     * "T1".
     */
    private static final String PAY = "http://127.0.0.1:18765/dopay?merId=100001&liqType=";

    @Test
    public void receiveCodeTabsLoadSaveAndShare() throws Exception {
        login();
        NewCodeActivity a = start(NewCodeActivity.class);
        assertEquals(PAY + "T0", qr(a));
        click(a, R.id.btn_t1);
        assertEquals(PAY + "T1", qr(a));
        // The T1 tab also points its web view at the images variant of the code URL.
        assertEquals("http://127.0.0.1:18765/doRecvQrCode?agentId=1001&merId=100001&liqType=T1&model=images",
                shadowOf((WebView) a.findViewById(R.id.web_view)).getLastLoadedUrl());
        click(a, R.id.ib_bc);
        assertEquals("图片保存成功，请在本地相册查看", toast());
        assertTrue(new File(FlieUtils.SAVE_REAL_PATH, "张记便利店一码收银T1.png").isFile());
        assertShares(a);
    }

    @Test
    public void fixedCodesOpenTheirPayPage() throws Exception {
        GuDingCodeActivity g = row(start(MainActivity.class, login()), "固定收款码", GuDingCodeActivity.class);
        click(g, R.id.img_t0);
        // The T0 tile's target is titled D0.
        assertEquals("二维码收银D0", next(g).getStringExtra("title"));
        click(g, R.id.img_t1);
        Intent t1 = next(g);
        assertEquals(PayQrqActivity.class.getName(), t1.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18765/doRecvQrCode?merId=100001&liqType=T1", t1.getStringExtra("url"));
        PayQrqActivity p = start(PayQrqActivity.class, t1);
        assertEquals("二维码收银T1", ((TextView) p.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("张记便利店", ((TextView) p.findViewById(R.id.tv_qrq)).getText().toString());
        // Only the prefix of the pay page's code is fixed.
        assertTrue(qr(p).startsWith(PAY));
        click(p, R.id.ib_bc);
        assertEquals("图片保存成功，请在本地相册查看", toast());
        assertTrue(new File(FlieUtils.SAVE_REAL_PATH, "张记便利店二维码收银T1.png").isFile());
        assertShares(p);
    }

    // 系统相册收下截图后，分享面板带上它
    private void assertShares(Activity a) {
        Uri shot = Uri.parse("content://media/external/images/media/1");
        // Fixes the id of the next gallery insert at 1, so the shared URI equals shot.
        shadowOf(a.getContentResolver()).setNextDatabaseIdForInserts(1);
        // Gives the resolver a stream for that URI, so writing the image there succeeds.
        shadowOf(a.getContentResolver()).registerOutputStream(shot, new ByteArrayOutputStream());
        click(a, R.id.ib_fx);
        Intent send = next(a).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        assertEquals(shot, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    // 等二维码图片换成新的后，读出其中的地址
    private String qr(Activity a) throws Exception {
        ImageView v = a.findViewById(R.id.imageView_qrq);
        Object old = v.getTag();
        // Waits up to 100 rounds while the view has no image or still shows the one the previous
        // call stored.
        for (int i = 0; i < 100 && (v.getDrawable() == null || v.getDrawable() == old); i++) settle();
        // Remembering this drawable makes the next call wait for a different one.
        v.setTag(v.getDrawable());
        Bitmap b = ((BitmapDrawable) v.getDrawable()).getBitmap();
        int w = b.getWidth(), h = b.getHeight();
        int[] px = new int[w * h];
        // Copies the ARGB pixels row by row with stride w, the layout RGBLuminanceSource reads.
        b.getPixels(px, 0, w, 0, 0, w, h);
        // HybridBinarizer turns luminance into black and white, and decode throws if no QR code is
        // found.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, px)))).getText();
    }
}
