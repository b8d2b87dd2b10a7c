package cn.dalronix.bkid;

import com.sensetime.idcard.IDCardActivity;

/**
 * 身份证双面扫描（使用扫描 SDK 的界面）
 */
public class IDCardBothActivity extends IDCardActivity {
}
