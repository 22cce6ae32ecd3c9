/*
 * Shows the online lookup result for one vehicle passed in by Intent. chaxun starts an AsyncTask
 * that fills the shared vehicle object over HTTP. Alongside it runs a one-second ticker, driven
 * through the Handler, that counts seconds in the title button and animates the progress bar. When
 * the task completes it sets wfquery; the next tick then stops the ticker, shows an alert when
 * vehicle.state is 8 and hides the progress bar. exitact sets actExit so that ticks and task
 * results arriving after the screen closes are ignored.
 */
package com.landerex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.gansuwz.R;
import com.wz.newb;
import com.wz.openurl;

public class vehicleinfo extends Activity {
	private LinearLayout ln = null;
	private vehwfs wfs;
	private AlertDialog ad = null;
	private boolean infoquery = false;
	/**
	 * Set when the lookup has finished; the ticker reads it to decide whether to stop.
	 */
	private boolean wfquery = false;
	/**
	 * Set by exitact; the handler and the task check it before touching views.
	 */
	private boolean actExit= false;
	private vehicle vehicle = new vehicle();
	private LinearLayout lnvehicleinfo;
	private vehinfo vehinfo;
	private progressBar progressbar ;
	private EditText et = null;
	/**
	 * Ticks counted in the current lookup, shown in the title as "查询(n)".
	 */
	private int  queryTime = 0;
	private Activity act = this;
	private Boolean toQuery = false;
	private newb buttoncenter = null;
	private LinearLayout.LayoutParams lpsnr = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT,1);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.infolist);
		RelativeLayout rltitle = (RelativeLayout)findViewById(R.id.rlmaintitle);
		
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(new system().getScreenWidth(act)/4,LinearLayout.LayoutParams.FILL_PARENT);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		newb newbback = new newb(act,"返回",1);
		rltitle.addView(newbback,rlp);
		newbback.setOnClickListener(new onclickback());
		
		RelativeLayout.LayoutParams rlpright = new RelativeLayout.LayoutParams(new system().getScreenWidth(act)/4,LinearLayout.LayoutParams.FILL_PARENT);
		rlpright.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		rlpright.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		newb newbhelp = new newb(act,"帮助",2);
		rltitle.addView(newbhelp,rlpright);
		newbhelp.setOnClickListener(new onclickhelp());
		
		RelativeLayout.LayoutParams rlpcenter = new RelativeLayout.LayoutParams(new system().getScreenWidth(act)/2,LinearLayout.LayoutParams.FILL_PARENT);
		rlpcenter.addRule(RelativeLayout.CENTER_HORIZONTAL);
		rlpcenter.addRule(RelativeLayout.CENTER_VERTICAL);
		
		buttoncenter = new newb(act,"查询",3);
			rltitle.addView(buttoncenter,rlpcenter);
		buttoncenter.setOnClickListener(new myclick());
		
		// Any exception while reading the Intent or building the views is printed and the screen
		// closes.
		try{ 
			getvehicle();
			lpsnr.setMargins(4,1,4,1);
			ln = (LinearLayout)findViewById(R.id.ln);
				ln.addView(new addgg(act));
			progressbar = new progressBar(act);
			ln.addView(progressbar);
			vehinfo = new vehinfo(act);
			ln.addView(vehinfo);
		
			newbutton btgz = new newbutton(act,"联系客服");
			btgz.setOnClickListener(new onclickgz());
			ln.addView(btgz,lpsnr);
			ln.addView(new text(act,getResources().getString(R.string.queryinfo)),lpsnr);
		
			chaxun();
		}catch(Exception e){
			e.printStackTrace();
			exitact();
		}

	}

	/**
	 * Resets the counter, the done flag and the state before starting, so a repeated query counts
	 * from zero. The ticker's first message is sent from a plain thread, and the Handler does all
	 * rescheduling after that.
	 */
	public void chaxun() {
		queryTime = 0;
		wfquery = false;
		vehicle.state = 0;
		new Thread(ThreadTime).start();
		new Task().execute("wfquery");
	}
	/**
	 * Removes pending ticks and sets actExit before finishing, so a tick or task already in flight
	 * does nothing visible.
	 */
	public void exitact(){
		handler.removeCallbacks(ThreadTime);
		handler.removeCallbacks(Threadtestquery);
		actExit =true;
		finish();
	}
	/**
	 * Only plate, type and engine are read. "hphm" already holds the full plate with its province
	 * prefix, as sent by the add screen, so it is copied to 号牌号码 unchanged.
	 */
	public void getvehicle(){
		Intent it = act.getIntent();
		vehicle.hphm = it.getStringExtra("hphm");
		vehicle.hpzl = it.getStringExtra("hpzl");
		vehicle.engine = it.getStringExtra("engine");
		vehicle.号牌号码 = vehicle.hphm;
	}
	/**
	 * Unless the screen has closed, records a failure and appends vehicle.info as a text row.
	 */
	public void qfinish() {
		if(actExit) {
			
		}else{
			wfquery = true;
			new database().addfail();
			ln.addView(new t(act,vehicle.info),lpsnr);
		}
	}
	/**
	 * Messages are delivered on the Handler's own thread, so a caller on another thread can reach
	 * the UI through this.
	 */
	public void sendmsg(String valuename,String msg){
			Bundle bd = new Bundle();   
		    bd.putString(valuename,msg);   
		    Message ms = handler.obtainMessage();   
		    ms.setData(bd);   
		    handler.sendMessage(ms);
	}
	@Override   
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back without a repeat runs exitact; the method returns false for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			exitact();
		}
		return false;
	}
	
	Handler handler = new Handler(){
		public void handleMessage(Message m) {
				// A tick already queued when the screen closed neither reschedules nor shows a dialog.
				if(actExit) return;
				if(m.getData().get("msg") != null){
					queryTime ++ ;
					buttoncenter.settitle("查询("+queryTime+")");
				}
				// The next tick is posted before the done check and removed again inside it, so
				// ticks continue only while wfquery is false. Ticks land at 0, 1, 2, 3 and 4
				// seconds, so a lookup ending at 3.4 s is noticed at the tick showing "查询(5)",
				// which then stops the ticker.
				handler.postDelayed(ThreadTime, 1000);
				if(wfquery  ) {
					if(vehicle.state == 8) {
					new showAlertDialog().show(act, vehicle.info);
					}
					handler.removeCallbacks(ThreadTime);
					progressbar.setNone();
				}else{
					progressbar.setlight(queryTime);
				}
				
			}
		};
	Runnable Threadtestquery = new Runnable(){

		@Override
		public void run() {
			
		}
	};
	
	Runnable ThreadgetCookie = new Runnable(){
		@Override
		public void run()  {
			
		}
	};
	Runnable ThreadTime = new Runnable() {

		@Override
		public void run() {
			sendmsg("msg","start");
		}
	};
	class Task extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {
			new database().addquery();
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Set before the actExit check so the ticker stops even after the screen has closed.
			wfquery = true;
			if(actExit) {
				//已经退出无需继续处理
			} else{
				// State 8 is counted as a failed lookup; any other state shows the filled vehicle
				// in the info view.
				if(vehicle.state == 8) {
					new database().addfail();
				}else {
					vehinfo.showvalue(vehicle);
				}
			}
		}

		@Override
		protected String doInBackground(String... params) {


			// Runs off the UI thread and writes its results into the shared vehicle object, which
			// onPostExecute then reads on the UI thread.
			http h = new http();
			h.getvehicleinfo(vehicle);
			return "";
		}

	}
	class myclick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			chaxun();
		}
	}
	class onclickback implements View.OnClickListener {
		@Override
		public void onClick(View arg0) {
			exitact();
		}
	}
	class onclickhelp implements View.OnClickListener {
		@Override
		public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(act, openurl.class);
				intent.putExtra("url", "http://m.vehiclehelp.example/help/add.asp");
				act.startActivityForResult(intent, 1);
		}
	}
	class onclick implements View.OnClickListener {
		public void onClick(View v) {
			exitact();
		}
	}
	class onclickcancle implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			ad.dismiss();
		}
	}
	class onclickgz implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent it = new Intent();
			// Opens chat with only the full plate as the "str" text.
			it.putExtra("str",vehicle.号牌号码);
			it.setClass(act, chat.class);
			act.startActivity(it);
		}
	}
}
