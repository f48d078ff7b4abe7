package com.telvivo.lady.fish.model.bean;

/**
 * Plain data holder; its fields are described in the comment below.
 */
public class MsgBean {

	/**
	 * info_id: 信息ID, title_type: 信息类型名称, info_type: 信息类型,
	 * second_type: 信息二级类型, info_url: 消息详情地址
	 */

	public int info_id;
	public String title_type;
	public int info_type;
	public int second_type;
	public String info_url;

}
