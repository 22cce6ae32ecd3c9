/*
 * A driverwfinfo whose constructor sets eleven field names. The test expects a ten-part line that
 * driverwfinfo accepts to be refused here.
 */
package com.landerex;

/*
 * 机动车违法信息, 各项顺序与 http.wfdo 组成的一致
 */
public class wfinfo extends driverwfinfo
{
	public wfinfo()
	{
		field=new String[]{"序号", "号牌号码", "违法时间", "违法地点", "违法行为", "违法金额", "违法记分", "处理标记", "交款标记", "决定书编号", "处理机关"};
	}
}
