package com.landerex;

/*
 * 机动车信息
 */
public class vehicle
{
	/**
	 * Text fields start empty rather than null; state other than 8 is treated as success.
	 */
	public String id="";//数据库id
	public String hphm="";//号码(不含省份)
	public String hpzl="";//号牌种类代码
	public String sf="";//省份简称, 如 甘A
	public String zs="";
	public String engine="";//车架号
	public String 号牌号码="";//sf+hphm
	public String detail="";
	public String info="";
	public int state=0;//8 查询失败
	public int page=1;//违法记录页码
	public String 号牌种类="";
	public String 发证机关="";
	public String 机动车状态="";
	public String 抵押标记="";
	public String 检验日期="";
	public String 初次登记日期="";
	public String 保险终止日期="";
	public String 检验有效期止="";
}
