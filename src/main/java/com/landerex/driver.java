/*
 * Holds a driver's stored identity (id, name, jszh, dabh), as database.getdrivers fills it, plus
 * the working state and result fields of a query. Every String starts as "" and state starts at 0,
 * with 8 marking a failed query.
 */
package com.landerex;

/*
 * 驾驶人信息
 */
public class driver
{
	public String id="";//数据库id
	public String name="";
	public String jszh="";//驾驶证号
	public String dabh="";//档案编号
	public String bh="";
	public String cookie="";
	public String yzm="";
	public String info="";
	public int state=0;//8 查询失败
	public String 审验日期="";
	public String 清分日期="";
	public String 超分日期="";
	public String 发证机关="";
	public String 驾证期限="";
	public String 驾驶证有效期始="";
	public String 准驾车型="";
	public String 累积记分="";
	public String 审验有效期止="";
	public String 驾驶证有效期止="";
	public String 补证次数="";
	public String 状态="";
}
