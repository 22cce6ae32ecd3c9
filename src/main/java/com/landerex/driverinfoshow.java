/*
 * Displays one driver's record as label/value rows and offers sharing, copying and a
 * traffic-violation lookup for it. showvalue fills the map field from a driver, rebuilds the rows
 * from that map and keeps the driver for the lookup button, which passes name, jszh and dabh to
 * driverwflist. Share and copy both read the same map through getallvalue, so they reflect the
 * last driver shown.
 */
package com.landerex;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/*
 * 驾驶人信息显示
 */

public class driverinfoshow extends LinearLayout 
{
	/**
	 * The keys are fixed labels, so each showvalue call overwrites the same 15 entries instead of
	 * adding new ones; HashMap order, not insertion order, decides the row order.
	 */
	Map<String,String> map=new HashMap<String,String>();
	private driver drivershow;
	private Context ctx;
	
	public driverinfoshow(Context context) 
	{
	        super(context);
	        this.setOrientation(LinearLayout.VERTICAL); 
	        this.ctx=context;
	}
	
	/*
	 * <项目名称,值>
	 */
	public void showvalue(driver d)
	{
		this.drivershow=d;
		this.removeAllViews();
		LayoutParams itemParams=new LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,1f);  
 		
		map.put("姓名", d.name);
		map.put("证件号码", d.jszh);
		map.put("档案编号", d.dabh);
		map.put("审验日期", d.审验日期);
		map.put("清分日期", d.清分日期);
		map.put("超分日期", d.超分日期);
		map.put("发证机关", d.发证机关);
		map.put("驾证期限", d.驾证期限);
		map.put("驾驶证有效期始", d.驾驶证有效期始);
		map.put("准驾车型", d.准驾车型);
		map.put("累积记分", d.累积记分);
		map.put("审验有效期止", d.审验有效期止);
		map.put("驾驶证有效期止", d.驾驶证有效期止);
		map.put("补证次数", d.补证次数);
		map.put("状态", d.状态);
		
		this.removeAllViews();
		// The map is not changed between here and getallvalue, so shared or copied text lists the
		// fields in the same order as these rows.
		Iterator<Map.Entry<String,String>> iter = map.entrySet().iterator(); 
		while (iter.hasNext()) 
		{ 
	
			Map.Entry<String,String> entry = iter.next();
			String key=entry.getKey();
			String val=entry.getValue();
			
			showview sv=new showview(ctx ,key,val);
			this.addView(sv);
		} 
		Button bt_share=new Button(ctx);
		bt_share.setText("信息分享");
		bt_share.setOnClickListener(new share());
		
		LinearLayout l=new LinearLayout(ctx);
		Button bt_copy=new Button(ctx);
		bt_copy.setText("复制");
		bt_copy.setOnClickListener(new onclickcopy());
	
		l.addView(bt_share,itemParams);
		l.addView(bt_copy,itemParams);
		this.addView(l,itemParams);
		newbutton bq=new newbutton(ctx,"交通违法信息查询");
		bq.setOnClickListener(new onclickq());
		this.addView(bq,itemParams);
		 
	}
	class onclickq implements View.OnClickListener
	{
		@Override
		public void onClick(View arg0) 
		{
			 Intent intent=new Intent();
			 intent.putExtra("name",drivershow.name);
			 intent.putExtra("jszh",drivershow.jszh);
			 intent.putExtra("dabh",drivershow.dabh);
			 intent.setClass(ctx,driverwflist.class);
			 ctx.startActivity(intent);
		}
	}
	 class share implements View.OnClickListener
	 {
		public void onClick(View vb) 
		{
			String shareinfo=getallvalue();
			Intent intent = new Intent(Intent.ACTION_SEND);   
		    intent.setType("text/plain");   
		    intent.putExtra(Intent.EXTRA_SUBJECT, "");   
		    intent.putExtra(Intent.EXTRA_TEXT, shareinfo);   
		    // FLAG_ACTIVITY_NEW_TASK lets ctx start the chooser even when it is not an Activity
		    // context.
		    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    ctx.startActivity(Intent.createChooser(intent, "驾驶人信息"));   
			
	    }
	 }
	 
		class myclick implements View.OnClickListener 
		 {
			
				public void onClick(View vb) 
				{
					Intent intent=new Intent();
				    intent.putExtra("cookie", drivershow.cookie);
				    intent.putExtra("yzm", drivershow.yzm);
				    intent.putExtra("jsz", drivershow.jszh);
				    intent.putExtra("bh", drivershow.bh);
				}
		}
	class onclickcopy implements View.OnClickListener
	{
		public void onClick(View v) 
		{
			String shareinfo=getallvalue();
			system s=new system(); 
			s.copy(ctx, shareinfo);
	    }
	}
   public String getallvalue() 
    {
	    // Joins each entry as label:value; so a map holding only 姓名→AB gives 姓名:AB;, and a null
	    // value appears as the text null. Before the first showvalue call, the map is empty and
	    // the result is the empty string.
	    Iterator<Map.Entry<String,String>> iter = map.entrySet().iterator(); 
	    StringBuilder info=new StringBuilder();
		while (iter.hasNext()) 
		{ 
	
			Map.Entry<String,String> entry = iter.next();
			String key=entry.getKey();
			String val=entry.getValue();
			info.append(key+":");
			info.append(val+";");
		} 
		return  info.toString();
    }
}
