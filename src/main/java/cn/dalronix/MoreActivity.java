/*
 * Serves as a menu of links: each tapped row starts another activity, either a native screen or
 * WebViewMoreActivity with a fixed or server-built URL and a title. The back button closes this
 * screen. The merchant id read from sp in init is used only to build the store sign-up link.
 */
package cn.dalronix;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.dalronix.util.Constants;

@SuppressLint({"ShowToast", "HandlerLeak"})
public class MoreActivity extends BaseActivity implements View.OnClickListener {
    private String merId;
    private String url;
    private View gzgzh_layout;
    private View sheqult_layout;
    private View qbhz_layout;
    private View jifen_layout;
    private Button btn_back;
    // Self reference used as the intent Context inside onClick.
    private MoreActivity moreActivity;
    private View mendianrz_layout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		allActivity.add(this);
		setContentView(R.layout.more_layout);
		init();
	}
	private void init() {
        moreActivity = this;

        // A missing merId becomes empty, which produces merId= with no value in the sign-up URL.
        merId = sp.getString("merId", "");
        gzgzh_layout = findViewById(R.id.gzgzh_layout);
        sheqult_layout = findViewById(R.id.sheqult_layout);
        qbhz_layout = findViewById(R.id.qbhz_layout);
        jifen_layout = findViewById(R.id.jifen_layout);
        btn_back = (Button) findViewById(R.id.btn_back);
        mendianrz_layout = findViewById(R.id.mendianrz_layout);
        gzgzh_layout.setOnClickListener(this);
        sheqult_layout.setOnClickListener(this);
        qbhz_layout.setOnClickListener(this);
        jifen_layout.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        mendianrz_layout.setOnClickListener(this);
        
	}
	@Override
	public void onClick(View view) {
		try {
			// Declared once for all branches; each case assigns it before use.
			Intent i;
			switch (view.getId()) {
			case R.id.btn_back:
				finish();
				break;
            case R.id.jifen_layout://积分
                // Native screens get no extras, while the web pages below need both url and title.
                i = new Intent(moreActivity,EarningPowerAcitivty.class);
                startActivity(i);
                break;
            case R.id.qbhz_layout:
                i = new Intent(moreActivity,MyToZhuanZhangActivity.class);
                startActivity(i);
                break;
			case R.id.gzgzh_layout://关注公众号
				i = new Intent(moreActivity, WebViewMoreActivity.class);
				// Fixed external pages bypass Constants.server_host, unlike the sign-up link
				// below.
				i.putExtra("url", "http://203.0.113.10:9999/tg.html");
				i.putExtra("title", "关注公众号");
				startActivity(i);
				break;
			case R.id.sheqult_layout://社区论坛
				i = new Intent(moreActivity, WebViewMoreActivity.class);
				i.putExtra("url", "https://vzan.com/f/s-944721");
				i.putExtra("title", "社区论坛");
				startActivity(i);
				break;
			case R.id.mendianrz_layout://商家入驻
				i = new Intent(moreActivity, WebViewMoreActivity.class);
			    // Built from the server host, the login path, the agent id, the stored merId and
			    // the fixed extSysId 0017, and kept in the url field.
			    url = Constants.server_host + Constants.server_extSysLogin_url
                        + "?agentId=" + Constants.server_agent_id + "&merId="
                        + merId + "&extSysId=" + "0017";
				i.putExtra("url", url);
				i.putExtra("title", "商家入驻");
				startActivity(i);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			// Failures while starting an activity are only logged, leaving the user on this menu.
			e.printStackTrace();
		}
		
	}

}
