/*
 * One transaction, all fields as strings: date, time, amount, status code, gateway name and fee.
 * The adapters pass transDate and transTime to CommUtil formatters that slice fixed positions, so
 * those fields must keep their yyyyMMdd and HHmmss lengths.
 */
package cn.dalronix.entity;

/** 一笔交易 */
public class PayList {
	private String transDate;// yyyyMMdd
	private String transTime;// HHmmss
	/**
	 * The amount and fee are kept as text and shown by the list adapters without reformatting.
	 */
	private String transAmt;// 交易金额
	private String transStat;// S成功 F失败 I未付款
	private String gateName;// 通道名称
	private String transFee;// 手续费

	public String getTransDate() {
		return transDate;
	}

	public void setTransDate(String transDate) {
		this.transDate = transDate;
	}

	public String getTransTime() {
		return transTime;
	}

	public void setTransTime(String transTime) {
		this.transTime = transTime;
	}

	public String getTransAmt() {
		return transAmt;
	}

	public void setTransAmt(String transAmt) {
		this.transAmt = transAmt;
	}

	public String getTransStat() {
		return transStat;
	}

	public void setTransStat(String transStat) {
		this.transStat = transStat;
	}

	public String getGateName() {
		return gateName;
	}

	public void setGateName(String gateName) {
		this.gateName = gateName;
	}

	public String getTransFee() {
		return transFee;
	}

	public void setTransFee(String transFee) {
		this.transFee = transFee;
	}
}
