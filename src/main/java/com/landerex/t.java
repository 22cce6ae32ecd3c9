/*
 * Standard label for headings, row titles and messages: 18sp near-black text with six pixels of
 * padding on each side.
 */
package com.landerex;

import android.content.Context;
import android.widget.TextView;

/*
 * 标签
 */
public class t extends TextView
{
	public t(Context context,String text)
	{
		super(context);
		this.setText(text);
		this.setTextSize(18);
		this.setTextColor(0xff222222);
		this.setPadding(6, 6, 6, 6);
	}
}
