/*
 * Holds fixed configuration: the server base address and the endpoint paths that callers append to
 * it, the way LoginTask builds its login URL. All are compile-time constants, so changing one
 * requires rebuilding every class that uses it.
 */
package cn.dalronix.util;

/**
 * 常量：服务器地址与接口路径（路径拼在 server_host 后面）
 */
public class Constants {

	public static final String server_host = "http://127.0.0.1:18765";

	public static final String server_agent_id = "1001";
	public static final String appId = "dalronix";
	public static final String CLIENTMODE = "android";
	public static final double DEFAULT_DOUBLE_ERRORS = 0.000001;

	/**
	 * Each path starts with a slash because it is concatenated straight after server_host, which
	 * ends without one.
	 */
	public static final String server_login_url = "/login";
	/**
	 * Unlike the other paths this one ends in a slash, so whatever a caller concatenates after it
	 * becomes a further path segment.
	 */
	public static final String server_banner_url = "/banner/";
	public static final String server_shortUrl_url = "/shortUrl";

	/**
	 * Each of these is joined as server_host plus path, with request fields put together by the
	 * calling code.
	 */
	public static final String server_createpay_url = "/createpay";
	public static final String server_createtgqrcode_url = "/createtgqrcode";
	public static final String server_doMerUpgrade_url = "/doMerUpgrade";
	public static final String server_doQrCode_url = "/doQrCode";
	public static final String server_doRecvQrCode_url = "/doRecvQrCode";
	public static final String server_doReg_url = "/doReg";
	public static final String server_dopay_url = "/dopay";
	public static final String server_extSysLogin_url = "/extSysLogin";
	public static final String server_getNextUseNumByRef_url = "/getNextUseNumByRef";
	public static final String server_queryFriendArticle_url = "/queryFriendArticle";
	public static final String server_queryHisPayAmt_url = "/queryHisPayAmt";
	public static final String server_queryHisPayList_url = "/queryHisPayList";
	public static final String server_queryLiqCard_url = "/queryLiqCard";
	public static final String server_queryMerBal_url = "/queryMerBal";
	public static final String server_queryMerFeeInfo_url = "/queryMerFeeInfo";
	public static final String server_queryMerInfo_url = "/queryMerInfo";
	public static final String server_queryMerLiqCard_url = "/queryMerLiqCard";
	public static final String server_queryMerTotRebate_url = "/queryMerTotRebate";
	public static final String server_queryMsgList_url = "/queryMsgList";
	public static final String server_queryPayList_url = "/queryPayList";
	public static final String server_queryRebateInList_url = "/queryRebateInList";
	public static final String server_queryRebateTotList_url = "/queryRebateTotList";
	public static final String server_queryscoreInList_url = "/queryscoreInList";
}
