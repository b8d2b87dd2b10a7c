/*
 * Drives the two-step card-verification flow. Each step opens a scanner activity, gets a faked
 * result back through Robolectric's activity shadow, and is then checked by its toasts, its fields
 * and the intent it starts. scan() builds that fake result, scannerErrorsToast() walks the
 * non-success result codes, and saved() checks that a rectified image reached app storage. The
 * happy-path test chains the steps by using the intent that step 1 emits as the launch intent of
 * step 2.
 */
package cn.dalronix;

import static cn.dalronix.AccountTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Parcelable;
import android.widget.EditText;

import com.sensetime.bankcard.BankCard;
import com.sensetime.bankcard.BankCardActivity;
import com.sensetime.idcard.IDCard;
import com.sensetime.idcard.IDCardActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class AuthenticationTest extends AppTest {
    /**
     * Indexed in step with the codes array in scannerErrorsToast: code 0 expects ERRORS[0], code 2
     * expects ERRORS[1], and so on, so reordering either array breaks the pairing.
     */
    private static final String[] ERRORS = { "扫描被取消", "摄像头不可用，或用户拒绝授权使用",
            "算法SDK初始化失败：可能是模型路径错误，SDK权限过期，包名绑定错误", "API账户验证错误：请检查网络以及您的API ID和API Secret信息" };
    private static final BankCard ICBC = new BankCard("中国工商银行", "6222020200112233445");

    /** Taps the scan view and returns what the scanner returns: result code, card and rectified PNG. */
    private void scan(Activity a, int view, Class<?> scanner, int code, Parcelable card) {
        click(a, view);
        // The tap must have started the scanner. The same request intent is handed to
        // receiveResult so Robolectric can match the result to that pending request.
        Intent request = next(a);
        assertEquals(scanner.getName(), request.getComponent().getClassName());
        Intent data = new Intent();
        // A null card sends an empty data intent; the tests use this for both the missing-result
        // case and the error codes.
        if (card != null) {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            // A 40x25 bitmap is PNG-encoded so the rectified-image extra carries real image bytes
            // for the activity to decode and store.
            Bitmap.createBitmap(40, 25, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
            data.putExtra("com.sensetime.card.scanResult", card);
            data.putExtra("com.sensetime.card.rectifiedImage", png.toByteArray());
        }
        shadowOf(a).receiveResult(request, code, data);
        // Runs after the result is delivered so the assertions that follow see the activity's
        // response to it.
        settle();
    }

    private void scannerErrorsToast(Activity a, int view, Class<?> scanner) {
        // In these tests, result code 1 is the success code. Codes 0, 2, 3 and 4 each expect one
        // ERRORS entry in order.
        int[] codes = { 0, 2, 3, 4 };
        for (int i = 0; i < codes.length; i++) {
            scan(a, view, scanner, codes[i], null);
            assertEquals(ERRORS[i], toast());
        }
    }

    private static boolean saved(String name) {
        // The path is plain concatenation with no separator added. A file that is missing or empty
        // gives length 0, so saved() returns false.
        return new File(app().getFilesDir().getPath() + name).length() > 0;
    }

    @Test
    public void idAndBankCardStepsHandOverScansAndImages() {
        AuthenticationAutomatic1 id = start(AuthenticationAutomatic1.class);
        // Result code 1 with a front-side card fills the name field from the scan.
        scan(id, R.id.iv_facade, IDCardActivity.class, 1,
                new IDCard(IDCard.Side.FRONT, null, "张三", "110101199001011234", "北京市公安局"));
        assertEquals("扫描成功", toast());
        assertEquals("张三", text(id, R.id.tv_name));
        click(id, R.id.btn_cardnext);
        Intent step2 = next(id);
        assertTrue(id.isFinishing());
        assertTrue(saved(AuthenticationAutomatic3.cardImage));

        // step2, the intent the ID step emitted, becomes the bank step's launch intent; that is
        // how the name and ID number reach step3's extras below.
        AuthenticationAutomatic2 bank = start(AuthenticationAutomatic2.class, step2);
        scan(bank, R.id.card_image, BankCardActivity.class, 1, ICBC);
        assertEquals("扫描成功", toast());
        assertEquals("中国工商银行", text(bank, R.id.bank_name));
        click(bank, R.id.btn_bank_next);
        Intent step3 = next(bank);
        assertEquals(AuthenticationAutomatic3.class.getName(), step3.getComponent().getClassName());
        assertEquals("张三", step3.getStringExtra("cardName"));
        assertEquals("110101199001011234", step3.getStringExtra("cardNo"));
        assertEquals("中国工商银行", step3.getStringExtra("bankName"));
        assertEquals("6222020200112233445", step3.getStringExtra("bankNo"));
        // The BankCard carries only a name and a number, so the bank code "102" is worked out by
        // the step from the scanned card.
        assertEquals("102", step3.getStringExtra("bankCode"));
        assertTrue(bank.isFinishing());
        assertTrue(saved(AuthenticationAutomatic3.bankImage));
    }

    @Test
    public void idCardStepChecksFieldsAndScannerResults() {
        AuthenticationAutomatic1 id = start(AuthenticationAutomatic1.class);
        // Checks run in order: an empty name is reported before a missing scan.
        click(id, R.id.btn_cardnext);
        assertEquals("请填写姓名", toast());
        ((EditText) id.findViewById(R.id.tv_name)).setText("张三");
        click(id, R.id.btn_cardnext);
        assertEquals("请扫描身份证信息", toast());
        // A success code with no card gives the abnormal-result toast, not one of the ERRORS
        // entries.
        scan(id, R.id.iv_facade, IDCardActivity.class, 1, null);
        assertEquals("身份证识别结果出现异常", toast());
        scannerErrorsToast(id, R.id.iv_facade, IDCardActivity.class);
        // None of the refused or failed scans may have started the next step.
        assertNull(next(id));
        click(id, R.id.btn_back_card);
        assertTrue(id.isFinishing());
    }

    @Test
    public void bankCardStepChecksUnsupportedBankAndScannerResults() {
        AuthenticationAutomatic2 bank = start(AuthenticationAutomatic2.class);
        click(bank, R.id.btn_bank_next);
        assertEquals("请扫描银行卡信息", toast());
        // A bank name the step does not support is fed in to reach the rejection path.
        scan(bank, R.id.card_image, BankCardActivity.class, 1, new BankCard("某某村镇银行", "6228480000000000"));
        // An unsupported bank raises an alert dialog instead of a toast. The bank name field stays
        // empty, so next still asks for a scan.
        assertEquals("暂不支持此银行卡", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertEquals("", text(bank, R.id.bank_name));
        click(bank, R.id.btn_bank_next);
        assertEquals("请扫描银行卡信息", toast());

        scan(bank, R.id.card_image, BankCardActivity.class, 1, ICBC);
        EditText no = (EditText) bank.findViewById(R.id.card_number);
        // Clearing the field after a good scan shows that next re-reads the number from the field
        // rather than from the scan result.
        no.setText("");
        click(bank, R.id.btn_bank_next);
        assertEquals("银行卡号不能为空", toast());
        // Eight digits are non-empty but still fail the format check.
        no.setText("62220202");
        click(bank, R.id.btn_bank_next);
        assertEquals("银行卡号格式不正确", toast());
        assertNull(next(bank));

        scan(bank, R.id.card_image, BankCardActivity.class, 1, null);
        assertEquals("银行卡识别结果出现异常", toast());
        scannerErrorsToast(bank, R.id.card_image, BankCardActivity.class);
        click(bank, R.id.btn_back_bank);
        // Back from the bank step explicitly starts the ID step again as well as finishing.
        assertEquals(AuthenticationAutomatic1.class.getName(), next(bank).getComponent().getClassName());
        assertTrue(bank.isFinishing());
    }
}
