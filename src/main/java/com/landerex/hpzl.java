/*
 * Reuses the sf spinner with seven plate-type names shown and their codes as the values, and
 * starts with code "02", 小型汽车, selected.
 */
package com.landerex;

import android.app.Activity;

/*
 * 号牌种类选择, 值为查询时提交的代码
 */
public class hpzl extends sf
{
	public hpzl(Activity act)
	{
		super(act,new String[]{"大型汽车","小型汽车","普通摩托车","轻便摩托车","低速车","挂车","教练汽车"},
				new String[]{"01","02","07","08","13","15","16"});
		this.setValue("02");
	}
}
