package cn.dalronix.entity;

/** EventBus 消息："0" 刷新首页，"1" 刷新分享页 */
public class EvenbusMsg {
	private String msg;

	public EvenbusMsg(String msg) {
		// The message cannot change after construction, because there is no setter.
		this.msg = msg;
	}

	public String getMsg() {
		return msg;
	}
}
