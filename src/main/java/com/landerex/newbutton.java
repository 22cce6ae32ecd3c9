/*
 * A plain Button with the given text. Type 1 aligns the text left and centered vertically, and any
 * other type keeps the default gravity; the two-argument constructor uses type 0.
 */
package com.landerex;

import android.content.Context;
import android.view.Gravity;
import android.widget.Button;

/*
 * 按钮, type 1 为列表中一行的按钮
 */
public class newbutton extends Button
{
	public newbutton(Context context,String text)
	{
		this(context,text,0);
	}
	public newbutton(Context context,String text,int type)
	{
		super(context);
		this.setText(text);
		if(type==1)this.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
	}
}
