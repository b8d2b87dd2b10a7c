/*
 * Shows the signed-in account's details by reading saved values from the inherited preferences
 * object sp and writing them into text views. Both onCreate and onResume run init, so each return
 * to the foreground rereads the stored values. The only interaction is the back button, which
 * closes the screen.
 */
package cn.dalronix;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.dalronix.util.CommUtil;

public class AcctInfoActivity extends BaseActivity implements View.OnClickListener {
    private Button btnBack;
    private TextView text1;
    private TextView text2;
    private TextView text3;
    private TextView text4;
    private TextView text5;
    private TextView text6;
    private TextView text7;
    private TextView text8;
    private TextView text9;
    private TextView text10;
    private TextView text11;

    private TextView mTvCredit;
    private TextView mTvSavingsCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this activity in the inherited allActivity collection before the layout is
        // set.
        allActivity.add(this);
        setContentView(R.layout.activity_acct_info);
        init();

    }
	@Override
	protected void onResume() {
		super.onResume();
		// Rerunning init here means values saved by other screens while this one was paused show
		// up when it returns.
		init();
	}

    /**
     * 初始化页面控件
     */
    private void init() {
        // init looks the views up on every call, so it has to run after setContentView has
        // inflated the layout.
        btnBack = (Button) findViewById(R.id.acct_info_btn_back);
        text1 = (TextView) findViewById(R.id.acct_info_text1);
        text2 = (TextView) findViewById(R.id.acct_info_text2);
        text3 = (TextView) findViewById(R.id.acct_info_text3);
        text4 = (TextView) findViewById(R.id.acct_info_text4);
        text5 = (TextView) findViewById(R.id.acct_info_text5);
        text6 = (TextView) findViewById(R.id.acct_info_text6);
        text7 = (TextView) findViewById(R.id.acct_info_text7);
        text8 = (TextView) findViewById(R.id.acct_info_text8);
        text9 = (TextView) findViewById(R.id.acct_info_text9);
        text10 = (TextView) findViewById(R.id.acct_info_text10);
        text11 = (TextView) findViewById(R.id.acct_info_text11);

        mTvCredit = (TextView) findViewById(R.id.tv_credit);
        mTvSavingsCard = (TextView) findViewById(R.id.tv_savings_card);

        btnBack.setOnClickListener(this);

        String mMchName = sp.getString("", "");
        text1.setText(mMchName);

        String mLoginId = sp.getString("loginId", "");
        text2.setText(mLoginId);

        String mChannelRate = sp.getString("", "");
        text3.setText(mChannelRate);
        
        String mOpenDate = sp.getString("openDate", "").trim();
        // An empty value skips formatting and leaves the view's existing text in place.
        if(!"".equals(mOpenDate)) {
        	mOpenDate = CommUtil.addBarToDateString(mOpenDate);
        	text4.setText(mOpenDate);
        }
        
        String mLastLoginDate = sp.getString("lastLoginDate", "").trim();
        if(!"".equals(mLastLoginDate)) {
        	mLastLoginDate = CommUtil.addBarAndColonToDateString(mLastLoginDate);
            text5.setText(mLastLoginDate);
        }
        
        // The masking keeps the first six characters and everything from index 14 on, replacing
        // characters 6 to 13 with eight asterisks; for example ABCDEF12345678WXYZ becomes
        // ABCDEF********WXYZ. An id shorter than 14 characters makes substring throw, the catch
        // absorbs it, and text6 keeps its previous text.
        try {
            String mNumber = sp.getString("certId", "");
            if(!"".equals(mNumber)) {
            	mNumber = mNumber.substring(0, 6) + "********" + mNumber.substring(14);
            	text6.setText(mNumber);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String mAuthentication = sp.getString("isAuthentication", "");
        // CommUtil converts the stored authentication code into the text shown on screen.
        String mAuthent = CommUtil.getAuthStatStr(mAuthentication);
        text7.setText(mAuthent);

        String mChannelFeeRate = sp.getString("", "");
        // The percent sign is added even when nothing is stored, so such a field shows only the
        // sign.
        text8.setText(mChannelFeeRate + "%");

        text9.setText(sp.getString("", "") + "");

        text10.setText(sp.getString("", "") + "");
        
        String mPersonCreditSingleFee = sp.getString("", "");
        text11.setText(mPersonCreditSingleFee + "%");
        
        /* 个人信用卡交易费率 */
        mTvCredit.setText(sp.getString("debitFeeRateT0", "") + "%");
        
        /* 个人储蓄卡交易费率 */
        mTvSavingsCard.setText(sp.getString("debitFeeRateT1", "") + "%");
    }

    @Override
    public void onClick(View v) {

        // Only the back button is handled; any other view id falls through the switch with no
        // effect.
        try {
            final int id = v.getId();
            switch (id) {
                case R.id.acct_info_btn_back:
                    finish();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
