/*
 * Response holder for the merchant gateway query: the respCode/respDesc pair that the login reply
 * also uses, plus a list of FeiLvList. merFeeInfo stays null until set.
 */
package cn.dalronix.entity;

import java.util.List;

/** 商户通道查询结果 */
public class FeiLv {
	private String respCode;
	private String respDesc;
	private List<FeiLvList> merFeeInfo;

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

	public List<FeiLvList> getMerFeeInfo() {
		return merFeeInfo;
	}

	public void setMerFeeInfo(List<FeiLvList> merFeeInfo) {
		this.merFeeInfo = merFeeInfo;
	}
}
