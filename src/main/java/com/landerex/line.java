/*
 * Draws a gray horizontal rule one pixel high, taking its width from the parent's measure spec.
 */
package com.landerex;

import android.content.Context;
import android.view.View;

/*
 * 分隔线
 */
public class line extends View
{
	public line(Context context)
	{
		super(context);
		this.setBackgroundColor(0xffa8a9a8);
	}
	@Override
	protected void onMeasure(int widthMeasureSpec,int heightMeasureSpec)
	{
		setMeasuredDimension(getDefaultSize(0,widthMeasureSpec),1);
	}
}
