// Stand-in for the SenseTime card SDK's com.sensetime.bankcard.BankCardActivity: no scanner, ends at once.
package com.sensetime.bankcard;

import android.app.Activity;
import android.os.Bundle;

public class BankCardActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(2); // 摄像头不可用
        finish();
    }
}
