// Stand-in for the SenseTime card SDK's com.sensetime.idcard.IDCardActivity: no scanner, ends at once.
package com.sensetime.idcard;

import android.app.Activity;
import android.os.Bundle;

public class IDCardActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(2); // 摄像头不可用
        finish();
    }
}
