/*
 * Title-bar button. Type 3 turns it into the centered title, with white 20sp text on a transparent
 * background, and other types stay plain. settitle swaps the text, which infolist uses for its
 * seconds counter.
 */
package com.wz;

import android.content.Context;
import android.graphics.Color;
import android.widget.Button;

/*
 * 标题栏按钮: 1 左, 2 右, 3 中间(标题)
 */
public class newb extends Button
{
	public newb(Context context,String text,int type)
	{
		super(context);
		this.setText(text);
		if(type==3)
		{
			this.setTextColor(Color.WHITE);
			this.setTextSize(20);
			this.setBackgroundColor(Color.TRANSPARENT);
		}
	}
	public void settitle(String title)
	{
		this.setText(title);
	}
}
