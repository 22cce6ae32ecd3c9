/*
 * Launcher screen. onCreate opens the shared database with a Context, which later no-argument
 * database calls rely on, and fills stat. show then rebuilds the list of saved vehicles and
 * drivers, each row holding buttons that start other screens through prebuilt intents. Add and
 * edit screens are started for a result, and onActivityResult rebuilds the list when they return
 * code 1 or 2.
 */
package com.landerex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.gansuwz.R;
import com.wz.newb;

/*
 * 启动界面: 保存的机动车和驾驶人
 */
public class main extends Activity
{
	private LinearLayout ln=null;
	private Activity act=this;
	private LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.infolist);
		// Must come before show(), since show reads through the shared connection this call opens.
		new database(this);
		// stat.apkname is later prefixed to the vehicle log text by system.saveLog(vehicle), so it
		// must be set here first.
		stat.apkname=getResources().getString(R.string.apkname);
		stat.userid=Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID);

		RelativeLayout rltitle=(RelativeLayout)findViewById(R.id.rlmaintitle);
		RelativeLayout.LayoutParams rlpcenter=new RelativeLayout.LayoutParams(new system().getScreenWidth(act)/2,RelativeLayout.LayoutParams.MATCH_PARENT);
		rlpcenter.addRule(RelativeLayout.CENTER_HORIZONTAL);
		rltitle.addView(new newb(act,getResources().getString(R.string.app_name),3),rlpcenter);
		ln=(LinearLayout)findViewById(R.id.ln);
		show();
	}
	/*
	 * 列出保存的机动车和驾驶人
	 */
	public void show()
	{
		// Clearing first keeps repeated show() calls from duplicating rows.
		ln.removeAllViews();
		ln.addView(new addgg(act));
		LinearLayout ladd=new LinearLayout(act);
		addbutton(ladd,"添加机动车",new Intent(act,vehicleadd.class),1);
		addbutton(ladd,"添加驾驶人",new Intent(act,driveradd.class),2);
		ln.addView(ladd,lp);

		ln.addView(new t(act,"机动车"),lp);
		for(vehicle v:new database().getvehicles())
		{
			// These extra names match what infolist.getref reads, with "hphm" carrying the full
			// plate including the province.
			Intent query=new Intent(act,infolist.class);
			query.putExtra("id",v.id);
			query.putExtra("sf",v.sf);
			query.putExtra("hpzl",v.hpzl);
			query.putExtra("zs",v.zs);
			query.putExtra("hphm",v.号牌号码);
			query.putExtra("engine",v.engine);
			Intent info=new Intent(act,vehicleinfo.class);
			info.putExtra("hphm",v.号牌号码);
			info.putExtra("hpzl",v.hpzl);
			info.putExtra("engine",v.engine);
			// Copies every query extra, then replaces "hphm" with the number alone and points the
			// intent at vehicleadd.
			Intent edit=new Intent(query).setClass(act,vehicleadd.class).putExtra("hphm",v.hphm);

			LinearLayout l=new LinearLayout(act);
			// Width 0 with weight 1 makes the label and each button share the row equally, e.g.
			// four equal parts in a vehicle row.
			l.addView(new t(act,v.号牌号码),new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.WRAP_CONTENT,1f));
			addbutton(l,"违章查询",query,0);
			addbutton(l,"车辆信息",info,0);
			addbutton(l,"修改",edit,1);
			ln.addView(l,lp);
		}
		ln.addView(new t(act,"驾驶人"),lp);
		for(driver d:new database().getdrivers())
		{
			Intent info=new Intent(act,driverinfo.class);
			info.putExtra("id",d.id);
			info.putExtra("name",d.name);
			info.putExtra("jszh",d.jszh);
			info.putExtra("dabh",d.dabh);
			// The driver edit intent copies all of the info extras and only changes the target
			// screen.
			Intent edit=new Intent(info).setClass(act,driveradd.class);

			LinearLayout l=new LinearLayout(act);
			l.addView(new t(act,d.name),new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.WRAP_CONTENT,1f));
			addbutton(l,"驾驶人信息",info,0);
			addbutton(l,"修改",edit,2);
			ln.addView(l,lp);
		}
	}
	/*
	 * code 大于0 时等待返回
	 */
	private void addbutton(LinearLayout l,String name,final Intent intent,final int code)
	{
		newbutton b=new newbutton(act,name);
		b.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// Add and edit buttons pass 1 for vehicles or 2 for drivers; query and info
				// buttons pass 0.
				if(code>0)act.startActivityForResult(intent,code);
				else act.startActivity(intent);
			}
		});
		l.addView(b,new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.WRAP_CONTENT,1f));
	}
	/*
	 * 添加或修改后返回 1(机动车) 或 2(驾驶人) 时刷新列表
	 */
	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data)
	{
		super.onActivityResult(requestCode,resultCode,data);
		// Checks resultCode, not requestCode, so the refresh depends on what the child screen
		// sets. RESULT_OK (-1) or a plain back press (0) leaves the list as it is.
		if(resultCode==1||resultCode==2)show();
	}
}
