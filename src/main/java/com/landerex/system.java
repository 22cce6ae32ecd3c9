/*
 * Stateless helpers used across screens, so callers make a new instance per use. They cover screen
 * width for sizing title bars, long toasts, clipboard copy, a debug log, input normalization
 * through str.hpstrdo, and saveLog overloads that pass text or a driver to http.saveLog.
 */
package com.landerex;

import android.app.Activity;
import android.content.Context;
import android.text.ClipboardManager;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

/*
 * 常用功能
 */
public class system
{
	public int getScreenWidth(Activity act)
	{
		// Width in pixels from the current display metrics.
		return act.getResources().getDisplayMetrics().widthPixels;
	}
	/*
	 * 消息提示
	 */
	public void alert(Activity act,String msg)
	{
		Toast.makeText(act, msg, Toast.LENGTH_LONG).show();
	}
	/*
	 * 复制到剪贴板
	 */
	public void copy(Context ctx,String text)
	{
		((ClipboardManager)ctx.getSystemService(Context.CLIPBOARD_SERVICE)).setText(text);
	}
	public void p(String text)
	{
		Log.d("test1", text);
	}
	/*
	 * 规范化输入框中的文字
	 */
	public void strpre(EditText et)
	{
		// Replaces the whole text with its half-width form, so "甘Ａ１２" becomes "甘A12".
		et.setText(new str().hpstrdo(et.getText().toString()));
	}
	/*
	 * 规范化车架号输入框
	 */
	public void strpre2(EditText et)
	{
		strpre(et);
	}
	public void saveLog(String msg)
	{
		new http().saveLog(msg);
	}
	public void saveLog(driver d)
	{
		new http().saveLog(d);
	}
	public void saveLog(vehicle v)
	{
		// Joins the fields with ":" after stat.apkname, giving e.g.
		// "apk:甘A12345:02:engine:detail".
		new http().saveLog(stat.apkname+":"+v.号牌号码+":"+v.hpzl+":"+v.engine+":"+v.detail);
	}
}
