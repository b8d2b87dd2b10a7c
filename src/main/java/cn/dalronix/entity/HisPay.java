/*
 * Response holder for the cash-register statistics list: respCode, respDesc and a list of PayList
 * rows that AllChannelRecordAdapter can display.
 */
package cn.dalronix.entity;

import java.util.List;

/** 收银统计列表结果 */
public class HisPay {
	private String respCode;
	private String respDesc;
	private List<PayList> ordersInfo;

	public String getRespCode() {
		return respCode;
	}

	public void setRespCode(String respCode) {
		this.respCode = respCode;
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
