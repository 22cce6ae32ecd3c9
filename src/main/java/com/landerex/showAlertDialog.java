/*
 * Shows a dialog titled with the app name and the given message, whose single "确定" button only
 * dismisses it; each call builds a new dialog.
 */
package com.landerex;

import android.app.Activity;
import android.app.AlertDialog;

import com.gansuwz.R;

/*
 * 提示对话框
 */
public class showAlertDialog
{
	public void show(Activity act,String msg)
	{
		new AlertDialog.Builder(act).setTitle(R.string.app_name).setMessage(msg).setPositiveButton("确定",null).show();
	}
}
