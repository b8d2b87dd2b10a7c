/*
 * Holds one gateway's id, display name and T0/T1 status strings; PayFeiLvAdapter shows gateName.
 */
package cn.dalronix.entity;

/** 商户通道 */
public class FeiLvList {
	private String gateId;// 通道代码，空为全部通道
	private String gateName;// 通道名称
	private String t0Stat;// T0 开通状态，N 未开通
	private String t1Stat;// T1 开通状态，N 未开通

	/**
	 * Leaves every field null, for callers that fill the object through setters.
	 */
	public FeiLvList() {
	}

	// 费率 feeRateT0、feeRateT1 在交易查询中不用
	public FeiLvList(String gateId, String gateName, String t0Stat, String t1Stat, String feeRateT0,
			String feeRateT1) {
		// feeRateT0 and feeRateT1 are accepted but not assigned, so an instance built here keeps
		// only the four fields declared above.
		this.gateId = gateId;
		this.gateName = gateName;
		this.t0Stat = t0Stat;
		this.t1Stat = t1Stat;
	}

	public String getGateId() {
		return gateId;
	}

	public void setGateId(String gateId) {
		this.gateId = gateId;
	}

	public String getGateName() {
		return gateName;
	}

	public void setGateName(String gateName) {
		this.gateName = gateName;
	}

	public String getT0Stat() {
		return t0Stat;
	}

	public void setT0Stat(String t0Stat) {
		this.t0Stat = t0Stat;
	}

	public String getT1Stat() {
		return t1Stat;
	}

	public void setT1Stat(String t1Stat) {
		this.t1Stat = t1Stat;
	}
}
