/*
 * Immutable pair of display name and code for a status filter; it has no setters, and
 * PayStateAdapter shows payName.
 */
package cn.dalronix.entity;

/** 交易状态筛选项 */
public class PayState {
	private String payName;
	private String payCode;

	public PayState(String payName, String payCode) {
		this.payName = payName;
		this.payCode = payCode;
	}

	public String getPayName() {
		return payName;
	}

	public String getPayCode() {
		return payCode;
	}
}
