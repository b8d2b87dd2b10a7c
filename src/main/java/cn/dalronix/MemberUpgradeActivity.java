/*
 * Shows the membership tiers and turns taps into paid upgrade requests. The stored merType (A, B,
 * C or P1) decides which tier images are swapped at start-up, and which upgrade a tap may request
 * at which fixed amount; each request opens WebViewMoreActivity on the server's upgrade URL. At
 * start-up, an InitTask runs off the main thread to shorten the registration link and query the
 * merchant balance. On success, its onPostExecute saves the balances to sp and fills shareUrl,
 * while a 008 reply sends the user to LoginAct. ShareSDK results arrive through the
 * PlatformActionListener callbacks, which post to a Handler that shows a toast on the main thread.
 */
package cn.dalronix;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.dalronix.http.HttpRequest;
import cn.dalronix.util.Constants;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import java.util.HashMap;

import org.json.JSONObject;
import org.json.JSONTokener;

@SuppressLint("InflateParams")
public class MemberUpgradeActivity extends BaseActivity implements
        View.OnClickListener, PlatformActionListener {
    private View jp_layout;
    private View zs_layout;
    private View hhr_layout;
    private TextView btn_fenxiangjl;
    private Button btn_yaoqinghy;
    private Button btn_back;
    private ImageView img_ab;
    private ImageView img_bc;
    private ImageView img_ac;
    private ImageView img_abh;
    private ImageView img_bch;
    private ImageView img_ach;
    private TextView tv_fvbc;
    private TextView tv_fvac;
    private String merName;
    private String loginId;
    private String merId;
    private String merType;
    private String sessionId;
    private String url;
    /**
     * Holds this activity so the inner task and the Handler can use it as a Context.
     */
    private MemberUpgradeActivity memberUpgradeActivity;
    private String merTypeName;
    private Dialog Wxdialog;
    private Dialog FenxDialog;
    /**
     * Shortened registration link; stays null until InitTask finishes with respCode 000.
     */
    private String shareUrl;
    private String regUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        allActivity.add(this);
        setContentView(R.layout.activity_member_upgrade);
        // Initialises ShareSDK before any view can lead to a share that reports through the
        // listener callbacks below.
        ShareSDK.initSDK(this);

        // Must be set before InitTask's onPostExecute runs, since that method starts LoginAct from
        // this reference.
        memberUpgradeActivity = this;
        initView();
    }

    private void initView() {
        jp_layout = findViewById(R.id.jp_layout);
        zs_layout = findViewById(R.id.zs_layout);
        hhr_layout = findViewById(R.id.hhr_layout);
        btn_fenxiangjl = ((TextView) findViewById(R.id.btn_fenxiangjl));
        btn_yaoqinghy = ((Button) findViewById(R.id.btn_yaoqinghy));
        btn_back = ((Button) findViewById(R.id.btn_back));

        img_ab = (ImageView) findViewById(R.id.img_ab);
        img_bc = (ImageView) findViewById(R.id.img_bc);
        img_ac = (ImageView) findViewById(R.id.img_ac);
        img_abh = (ImageView) findViewById(R.id.img_abh);
        img_bch = (ImageView) findViewById(R.id.img_bch);
        img_ach = (ImageView) findViewById(R.id.img_ach);
        tv_fvbc = (TextView) findViewById(R.id.tv_fvbc);
        tv_fvac = (TextView) findViewById(R.id.tv_fvac);

        jp_layout.setOnClickListener(this);
        zs_layout.setOnClickListener(this);
        hhr_layout.setOnClickListener(this);
        btn_fenxiangjl.setOnClickListener(this);
        btn_yaoqinghy.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        img_ab.setOnClickListener(this);
        img_bc.setOnClickListener(this);
        img_ac.setOnClickListener(this);
        img_abh.setOnClickListener(this);
        img_bch.setOnClickListener(this);
        img_ach.setOnClickListener(this);
        tv_fvbc.setOnClickListener(this);
        tv_fvac.setOnClickListener(this);
        // A missing merType reads as an empty string, so it matches none of the tier branches
        // below instead of throwing.
        merName = sp.getString("merName", "");
        loginId = sp.getString("loginId", "");
        merId = sp.getString("merId", "");
        merType = sp.getString("merType", "");
        sessionId = sp.getString("sessionId", "");
        merTypeName = sp.getString("merTypeName", "");
        
        // Local registration link with the agent id and the login id as mobile; it is passed as
        // the third task argument and shortened in the background.
        String regUrl = Constants.server_host + Constants.server_doReg_url
        		+ "?agentId=" + Constants.server_agent_id + "&mobile="
                + loginId;

        // Arguments are positional: doInBackground reads merId from p[0], sessionId from p[1] and
        // the link from p[2], so this order must match.
        InitTask it = new InitTask();
        it.execute(merId, sessionId, regUrl);
        // Each higher tier swaps one more image for its alternate: B swaps ab, C swaps ab and bc,
        // and P1 swaps ab, bc and ac. A and any other value keep the layout's defaults, and the
        // fvac/fvbc swap is the same for B, C and P1.
        if (merType.equals("B")) {
            tv_fvac.setVisibility(View.GONE);
            tv_fvbc.setVisibility(View.VISIBLE);
            img_ab.setVisibility(View.GONE);
            img_abh.setVisibility(View.VISIBLE);
        } else if (merType.equals("C")) {
            tv_fvac.setVisibility(View.GONE);
            tv_fvbc.setVisibility(View.VISIBLE);
            img_ab.setVisibility(View.GONE);
            img_abh.setVisibility(View.VISIBLE);
            img_bc.setVisibility(View.GONE);
            img_bch.setVisibility(View.VISIBLE);
        } else if (merType.equals("P1")) {
        	//合伙人
            tv_fvac.setVisibility(View.GONE);
            tv_fvbc.setVisibility(View.VISIBLE);
            img_ab.setVisibility(View.GONE);
            img_abh.setVisibility(View.VISIBLE);
            img_bc.setVisibility(View.GONE);
            img_bch.setVisibility(View.VISIBLE);
            img_ac.setVisibility(View.GONE);
            img_ach.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        try {
            String appName = getString(R.string.app_name);
            String shareStr = "来自" + merName + "的分享 " + appName + "APP 下载注册地址" + shareUrl;
            switch (v.getId()) {
                case R.id.btn_back:
                    finish();
                    break;
                case R.id.jp_layout:  //精品代理
                    // Only type A can buy this tier; B, C and P1 get a toast naming their current
                    // tier, and any other merType, such as an empty one, does nothing.
                    if (merType.equals("A")) {
                        // A fixed two-decimal string, sent in the URL as transAmt and to the web
                        // view as showValue.
                        String acctBal = "38.00";
                        url = Constants.server_host
                                + Constants.server_doMerUpgrade_url
                                + "?merId=" + merId + "&transAmt=" + acctBal
                                + "&gateId=reapalx&upgradeRemark=db_ab" + "&appId="
        						+ Constants.appId;
                        // All upgrade branches launch WebViewMoreActivity with the same extras;
                        // only the amount and upgradeRemark differ.
                        Intent numberpw2 = new Intent(this, WebViewMoreActivity.class);
                        numberpw2.putExtra("title", "会员升级");
                        numberpw2.putExtra("falg", "3");
                        numberpw2.putExtra("showValue", acctBal);
                        numberpw2.putExtra("url", url);

                        startActivity(numberpw2);
                    } else {
                        if (merType.equals("B")) {
                            showToast("您目前已经是" + merTypeName);
                        } else if (merType.equals("C")) {
                            showToast("您目前已经是" + merTypeName);
                        } else if (merType.equals("P1")) {
                            showToast("您目前已经是" + merTypeName);
                        }
                    }
                    break;
                case R.id.zs_layout:  //钻石代理
                    // The price depends on the starting tier: A pays 88.00 with remark db_ac, and
                    // B pays 58.00 with db_bc. C and P1 get a toast, and other values do nothing.
                    if (merType.equals("A")) {
                        String acctBal = "88.00";
                        url = Constants.server_host
                                + Constants.server_doMerUpgrade_url
                                + "?merId=" + merId + "&transAmt=" + acctBal
                                + "&gateId=reapalx&upgradeRemark=db_ac" + "&appId="
        						+ Constants.appId;
                        Intent numberpw2 = new Intent(this, WebViewMoreActivity.class);
                        numberpw2.putExtra("title", "会员升级");
                        numberpw2.putExtra("falg", "3");
                        numberpw2.putExtra("showValue", acctBal);
                        numberpw2.putExtra("url", url);

                        startActivity(numberpw2);
                    } else if (merType.equals("B")) {
                        String acctBal = "58.00";
                        url = Constants.server_host
                                + Constants.server_doMerUpgrade_url
                                + "?merId=" + merId + "&transAmt=" + acctBal
                                + "&gateId=reapalx&upgradeRemark=db_bc" + "&appId="
        						+ Constants.appId;
                        Intent numberpw2 = new Intent(this, WebViewMoreActivity.class);
                        numberpw2.putExtra("title", "会员升级");
                        numberpw2.putExtra("falg", "3");
                        numberpw2.putExtra("showValue", acctBal);
                        numberpw2.putExtra("url", url);

                        startActivity(numberpw2);
                    } else {
                        if (merType.equals("C")) {
                            showToast("您目前已经是" + merTypeName);
                        } else if (merType.equals("P1")) {
                            showToast("您目前已经是" + merTypeName);
                        }
                    }

                    break;
                case R.id.hhr_layout: //合伙人
                    // Unlike the other tiers, every merType except P1, including an empty or
                    // unknown one, is offered this upgrade at 1680.00.
                    if (merType.equals("P1")) {
                        showToast("您目前已经是" + merTypeName);
                    } else {
                        String acctBal = "1680.00";
                        url = Constants.server_host
                                + Constants.server_doMerUpgrade_url
                                + "?merId=" + merId + "&transAmt=" + acctBal
                                + "&gateId=reapalx&upgradeRemark=db_p1" + "&appId="
        						+ Constants.appId;

                        Intent numberpw2 = new Intent(this, WebViewMoreActivity.class);
                        numberpw2.putExtra("title", "会员升级");
                        numberpw2.putExtra("falg", "3");
                        numberpw2.putExtra("showValue", acctBal);
                        numberpw2.putExtra("url", url);

                        startActivity(numberpw2);
                    }

                    break;
                case R.id.btn_fenxiangjl:  //分享奖励
                	// Opens RebateRecordActivity without extras; this screen stays open beneath
                	// it.
                	Intent numberpw2 = new Intent(memberUpgradeActivity, RebateRecordActivity.class);
                	startActivity(numberpw2);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // Any exception while building or starting an intent is only logged, and the user sees
            // no message.
            e.printStackTrace();
        }
    }

    /**
     * Created as a field, so it binds to the main thread's Looper and can show toasts whichever
     * thread the ShareSDK callbacks use. A what of 0 means cancelled, 1 means completed, and any
     * other value shows the third message.
     */
    @SuppressLint("ShowToast")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            //取消分享
            if (msg.what == 0) {
                Toast.makeText(memberUpgradeActivity, "取消分享",
                        1000).show();
            } else if (msg.what == 1) {
                //分享成功
                Toast.makeText(memberUpgradeActivity, "分享成功",
                        1000).show();
            } else {
                Toast.makeText(memberUpgradeActivity, "您的手机未安装微信，请安装……",
                        1000).show();
            }
        }
    };
    
    
	@Override
	public void onCancel(Platform platform, int action) {
		// Each listener callback only posts an empty message carrying a code, leaving the toast to
		// the Handler: 0 here, 1 on completion, 2 on error.
		handler.sendEmptyMessage(0);
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		handler.sendEmptyMessage(1);
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		handler.sendEmptyMessage(2);
	}

	
	//初始化
    class InitTask extends AsyncTask<String, Integer, HashMap<String, String>> {
		@Override
		protected void onPreExecute() {

		}
		
		/**
		 * Runs two network steps in order and stops at the first failure. First it shortens the
		 * link from p[2], then it queries the MER0 balance for merId p[0] with sessionId p[1].
		 */
		@Override
		protected HashMap<String, String> doInBackground(String... p) {
			HashMap<String, String> rMap = new HashMap<String, String>();
			try {		
				//1. 获取分享的注册链接
				String payUrl=p[2];
				// If shortening throws, the task returns respCode 998 at once. No balance query is
				// made, and onPostExecute neither saves balances nor sets shareUrl.
				payUrl=HttpRequest.getShortConnection(payUrl);
				rMap.put("payUrl", payUrl);
				
			} catch (Exception e) {
				e.printStackTrace();
				rMap.put("respCode", "998");
				rMap.put("respDesc", "系统异常");
				return rMap;
			}
			
			try {	
				//2.查询余额
				HashMap<String, String> parameters = new HashMap<String, String>();
				parameters.put("merId", p[0]);
				parameters.put("acctType", "MER0");
				parameters.put("sessionId", p[1]);
						
				String requestUrl = Constants.server_host + Constants.server_queryMerBal_url;
						
				String responseStr = HttpRequest.getResponse(requestUrl, parameters);
				
				// getResponse's 999999 string is treated as a network failure and mapped to
				// respCode 999 before any JSON parsing.
				if("999999".equals(responseStr)){
					rMap.put("respCode", "999");
					rMap.put("respDesc", "网络异常");
					return rMap;
				}
				
				JSONTokener jsonParser = new JSONTokener(responseStr);
				
				// The cast throws if the reply is not a JSON object, and getString throws on a
				// missing key; both cases land in the catch below as respCode 998.
				JSONObject jsonObj = (JSONObject) jsonParser.nextValue();
				
				String respCode = jsonObj.getString("respCode");
				String respDesc = jsonObj.getString("respDesc");
				
				rMap.put("respCode", respCode);
				rMap.put("respDesc", respDesc);
				
				// Balance fields are read only for 000, so a non-000 reply without acctBal, frzBal
				// or avlBal does not throw; payUrl from step one stays in the map either way.
				if(respCode.equals("000")){
					rMap.put("MER0_acctBal", jsonObj.getString("acctBal"));
					rMap.put("MER0_frzBal", jsonObj.getString("frzBal"));
					rMap.put("MER0_avlBal", jsonObj.getString("avlBal"));
				}
				return rMap;
			} catch (Exception e) {
				e.printStackTrace();
				rMap.put("respCode", "998");
				rMap.put("respDesc", "系统异常");
				return rMap;
			}
		}

		@Override
		protected void onPostExecute(HashMap<String, String> result) {
            // Only two codes have an effect: 008 opens LoginAct, and 000 saves balances and sets
            // shareUrl. 998, 999 and any other code change nothing.
            String respCode = result.get("respCode");
            String respDesc = result.get("respDesc");
		
            if ("008".equals(respCode)) {
				// This screen is not finished, so it stays behind the login screen.
				Intent it = new Intent(memberUpgradeActivity, LoginAct.class);
				memberUpgradeActivity.startActivity(it);
				
			}else if("000".equals(respCode)) {
				
				SharedPreferences.Editor et = sp.edit();
				et.putString("MER0_acctBal", result.get("MER0_acctBal"));
				et.putString("MER0_frzBal", result.get("MER0_frzBal"));
				et.putString("MER0_avlBal", result.get("MER0_avlBal"));
				// commit writes the three balance strings together and synchronously, before
				// shareUrl is set.
				et.commit();
			
				// From here on, each click builds shareStr with the shortened registration link.
				shareUrl = result.get("payUrl");
				
			}


		}

	}
    
  //调用短信发送
    private void sendSms(Context context,String smsBody){
    	 // ACTION_SENDTO with an empty smsto: address opens a messaging app with no recipient
    	 // filled in, and smsBody prefills the text.
    	 Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
    	    sendIntent.setData(Uri.parse("smsto:"));
    	    sendIntent.putExtra("sms_body", smsBody);
    	    // Started from the passed context rather than this activity, so the caller decides
    	    // which Context launches it.
    	    context.startActivity(sendIntent);

        
    	}

  //调用分享页面
    private void initShareIntent(String appName, String shareStr) {
        // Plain-text share through the system chooser. appName is used as the chooser title.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The subject is fixed; only the body text varies with shareStr.
        intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
        intent.putExtra(Intent.EXTRA_TEXT, shareStr);
        // Wrapping the intent in createChooser makes the picker appear each time instead of using
        // a remembered default app.
        startActivity(Intent.createChooser(intent, appName));
    }
}
