/*
 * Lists the violation lines stored in r_wfs for one bh. It reads the "vehicleid" extra as an
 * integer and gets the rows in insertion order from database.getdriverWfs. It then shows a count
 * heading and one text per row, with "|" replaced by spaces. The title bar holds only a back
 * button that closes the screen.
 */
package com.wz;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.gansuwz.R;
import com.landerex.database;
import com.landerex.system;
import com.landerex.t;
import com.landerex.text;

import java.util.List;

/*
 * 违章历史: 查询时保存到本地的驾驶人违法记录
 */
public class wfhlist extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.infolist);
		RelativeLayout rltitle=(RelativeLayout)findViewById(R.id.rlmaintitle);
		RelativeLayout.LayoutParams rlp=new RelativeLayout.LayoutParams(new system().getScreenWidth(this)/4,RelativeLayout.LayoutParams.MATCH_PARENT);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		newb buttonback=new newb(this,"返回",1);
		rltitle.addView(buttonback,rlp);
		buttonback.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				finish();
			}
		});

		LinearLayout ln=(LinearLayout)findViewById(R.id.ln);
		// The no-argument database relies on main having opened the connection. A missing or
		// non-numeric extra makes parseInt throw NumberFormatException.
		List<String> list=new database().getdriverWfs(Integer.parseInt(getIntent().getStringExtra("vehicleid")));
		// The heading shows the row count, e.g. "违章历史[3]" for three stored lines.
		ln.addView(new t(this,"违章历史["+list.size()+"]"));
		for(String s:list)
			ln.addView(new text(this,s.replace("|"," ")));
	}
}
