/*
 * Plain holder for one settlement card: opening bank name and account number, with getters and
 * setters and no checks.
 */
package cn.dalronix.entity;

/** 结算卡 */
public class CardInfo {
	private String openBankName;// 开户行
	private String openAcctId;// 卡号

	public String getOpenBankName() {
		return openBankName;
	}

	public void setOpenBankName(String openBankName) {
		this.openBankName = openBankName;
	}

	public String getOpenAcctId() {
		return openAcctId;
	}

	public void setOpenAcctId(String openAcctId) {
		this.openAcctId = openAcctId;
	}
}
