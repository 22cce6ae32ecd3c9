/*
 * Stand-in for the ad banner: the ad service is not rebuilt here, so this only shows a plain
 * placeholder banner (广告位).
 */
package com.landerex;

import android.app.Activity;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Grey centred banner with fixed text; the list screens add it as their first row.
 */
public class addgg extends TextView
{
	public addgg(Activity act)
	{
		super(act);
		this.setText("广告位");
		this.setGravity(Gravity.CENTER);
		this.setTextColor(0xff444444);
		this.setBackgroundColor(0xffe0e0e0);
		this.setPadding(4, 12, 4, 12);
	}
}
