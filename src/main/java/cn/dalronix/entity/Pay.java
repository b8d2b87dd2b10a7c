/*
 * Response holder for the transaction query: respCode, respDesc and the PayList rows that
 * PayListAdapter displays.
 */
package cn.dalronix.entity;

import java.util.ArrayList;
import java.util.List;

/** 交易查询结果 */
public class Pay {
	private String respCode;
	private String respDesc;
	/**
	 * Starts as an empty list, so getOrdersInfo returns a non-null list unless setOrdersInfo is
	 * given null.
	 */
	private List<PayList> ordersInfo = new ArrayList<PayList>();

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

	public List<PayList> getOrdersInfo() {
		return ordersInfo;
	}

	public void setOrdersInfo(List<PayList> ordersInfo) {
		this.ordersInfo = ordersInfo;
	}
}
