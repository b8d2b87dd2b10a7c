/*
 * Response holder for the settlement card query: the respCode/respDesc pair that the login reply
 * also uses, plus a list of CardInfo. ordersInfo stays null until it is set.
 */
package cn.dalronix.entity;

import java.util.List;

/** 结算卡查询结果 */
public class CardInfoList {
	private String respCode;
	private String respDesc;
	private List<CardInfo> ordersInfo;

	public String getRespCode() {
		return respCode;
	}

	public void setRespCode(String respCode) {
		this.respCode = respCode;
	}

	public String getRespDesc() {
		return respDesc;
	}

	public void setRespDesc(String respDesc) {
		this.respDesc = respDesc;
	}

	public List<CardInfo> getOrdersInfo() {
		return ordersInfo;
	}

	public void setOrdersInfo(List<CardInfo> ordersInfo) {
		this.ordersInfo = ordersInfo;
	}
}
