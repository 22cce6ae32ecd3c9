/*
 * Lists a vehicle's registration fields as label/value rows and adds a button that shares them as
 * plain text. showvalue fills the map and rebuilds the rows. getallvalue and the share button read
 * the same map, so sharing always reflects the last vehicle shown.
 */
package com.landerex;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class vehinfo extends LinearLayout {
	private Context ctx;
	 /**
	  * A HashMap, so rows and shared text follow hash order, not the order of the put calls. Each
	  * showvalue call overwrites the same nine keys.
	  */
	 Map <String,String> map=new HashMap<String, String>();
	 
	 private vehicle currentVehicle;
	public vehinfo(Context context) {
		super(context);
		this.setOrientation(LinearLayout.VERTICAL);
		ctx = context;
	}

	public void showvalue(vehicle vehicle) {
		currentVehicle = vehicle;
		this.removeAllViews();
		map.put("号牌种类",vehicle.号牌种类);
		map.put("号牌号码",vehicle.号牌号码);
		map.put("发证机关",vehicle.发证机关);
		
		map.put("机动车状态",vehicle.机动车状态);
		map.put("抵押标记",vehicle.抵押标记);
		map.put("检验日期",vehicle.检验日期);
		map.put("初次登记日期",vehicle.初次登记日期);
		map.put("保险终止日期",vehicle.保险终止日期);
		map.put("检验有效期止",vehicle.检验有效期止);
		
		this.removeAllViews();
		Iterator<Map.Entry<String, String>> ite = map.entrySet().iterator();
		while(ite.hasNext()){
			Map.Entry<String,String> en = ite.next();
			String key = en.getKey();
			this.addView(new showview(ctx,key,en.getValue()));
		}
		newbutton tjbutton = new newbutton(ctx,"车辆信息转发");
		this.addView(tjbutton);
		tjbutton.setOnClickListener(new share());
	}
	
	/**
	 * Joins every entry as "key:value;", e.g. "号牌号码:甘A12345;". A null value appears as "null".
	 */
	public String getallvalue(){
		Iterator<Map.Entry<String,String>> ite = map.entrySet().iterator();
		StringBuilder sb = new StringBuilder();
		while(ite.hasNext()){
				Map.Entry<String,String> en = ite.next();
				String key = en.getKey();
				String value = en.getValue();
				sb.append(key + ":");
				sb.append(value + ";");
		}
		return sb.toString();
	}
	
	
	class myclick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent it = new Intent();
		}
	}
	class share implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			String s = getallvalue();
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			
			intent.putExtra(Intent.EXTRA_SUBJECT, "");
			intent.putExtra(Intent.EXTRA_TEXT,s);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ctx.startActivity(Intent.createChooser(intent, "车辆信息"));
		}
	}
}
