/*
 * Lets the user choose between two QR-code receiving modes. Tapping either image opens
 * PayQrqActivity with a server URL that carries the stored merchant id and a liqType of T0 or T1,
 * and the back button closes the screen. The merchant id is read once from the inherited sp
 * preferences while the views are wired, so both links reuse it.
 */
package cn.dalronix;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import cn.dalronix.util.Constants;

public class GuDingCodeActivity extends BaseActivity implements View.OnClickListener{


    private Button btnBack;
    private String merId;
    private ImageView img_t0;
    private ImageView img_t1;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        allActivity.add(this);
        
        setContentView(R.layout.acitivty_gudingcode);
        initView();
    }
    private void initView() {
        btnBack=(Button)findViewById(R.id.btn_back);
        img_t0=(ImageView) findViewById(R.id.img_t0);
        img_t1=(ImageView) findViewById(R.id.img_t1);
        
        btnBack.setOnClickListener(this);
        img_t0.setOnClickListener(this);
        img_t1.setOnClickListener(this);

        // Defaults to an empty string when no merId is stored, which yields a URL containing
        // merId= with no value rather than a crash.
        merId=sp.getString("merId", "");
        
    }
    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.img_t0:
                Intent tt0 = new Intent(this, PayQrqActivity.class);
                // The two branches differ only in liqType and title; for example merId 1001 gives
                // host + QR path + ?merId=1001&liqType=T0.
                url = Constants.server_host
                        + Constants.server_doRecvQrCode_url
                        + "?merId=" + merId + "&liqType=T0";
                tt0.putExtra("url", url);
                tt0.putExtra("title", "二维码收银D0");
                startActivity(tt0);
                break;
            case R.id.img_t1:
                Intent tt1 = new Intent(this, PayQrqActivity.class);
                url = Constants.server_host
                        + Constants.server_doRecvQrCode_url
                        + "?merId=" + merId + "&liqType=T1";
                tt1.putExtra("url", url);
                tt1.putExtra("title", "二维码收银T1");
                startActivity(tt1);
                break;

            default:
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
