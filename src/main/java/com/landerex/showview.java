/*
 * A horizontal row of two labels, the key with ":" appended and the value. Zero widths with
 * weights 2 and 3 split the row 40% to 60%.
 */
package com.landerex;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

/*
 * 一行: 项目名称 值
 */
public class showview extends LinearLayout
{
	public showview(Context context,String key,String value)
	{
		super(context);
		TextView k=new t(context,key+":");
		TextView v=new t(context,value);
		this.addView(k,new LayoutParams(0,LayoutParams.WRAP_CONTENT,2f));
		this.addView(v,new LayoutParams(0,LayoutParams.WRAP_CONTENT,3f));
	}
}
