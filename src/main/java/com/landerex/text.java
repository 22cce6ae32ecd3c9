/*
 * Smaller gray explanatory text, 14sp with eight pixels of padding; wfhlist uses it for each
 * stored record.
 */
package com.landerex;

import android.content.Context;
import android.widget.TextView;

/*
 * 说明文字
 */
public class text extends TextView
{
	public text(Context context,String text)
	{
		super(context);
		this.setText(text);
		this.setTextSize(14);
		this.setTextColor(0xff555555);
		this.setPadding(8, 8, 8, 8);
	}
}
