/*
 * A horizontal bar, hidden until setlight, with a maximum of 10 and progress seconds%10+1. It
 * therefore cycles 1 to 10: 0 seconds shows 1, 9 shows 10, and 10 shows 1 again. setNone hides it.
 */
package com.landerex;

import android.app.Activity;
import android.view.View;
import android.widget.ProgressBar;

/*
 * 查询进度
 */
public class progressBar extends ProgressBar
{
	public progressBar(Activity act)
	{
		super(act,null,android.R.attr.progressBarStyleHorizontal);
		this.setMax(10);
		this.setVisibility(View.GONE);
	}
	/*
	 * 查询进行中, 已用秒数
	 */
	public void setlight(int seconds)
	{
		this.setVisibility(View.VISIBLE);
		this.setProgress(seconds%10+1);
	}
	public void setNone()
	{
		this.setVisibility(View.GONE);
	}
}
