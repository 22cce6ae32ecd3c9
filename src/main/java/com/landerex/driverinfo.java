/*
 * Queries a driver's record in the background and shows it, while a seconds counter runs in the
 * title. onCreate builds the title buttons, reads the driver fields in getref, adds the progress
 * bar and the driverinfoshow panel, then starts the first query with chaxun. Each query starts a
 * tick loop (ThreadTime plus the handler) and an AsyncTask that passes the shared driverData to
 * http.getdriverinfo. When the task completes it sets wfquery, which ends the ticks. exitact sets
 * actExit, and both the handler and the task check it before touching the screen.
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
import com.wz.wfhlist;

import java.util.ArrayList;
import java.util.List;

/**
 * 驾驶人信息查询
 */
public class driverinfo extends Activity 
{
	private LinearLayout ln=null;//操作面板
	private LinearLayout lnwf=null;
	private LinearLayout lnvehicleinfo=null;
	
	private AlertDialog ad=null;
	private boolean infoquery=false;
	/**
	 * False while a query runs and set true by the task's onPostExecute or by qfinish; the handler
	 * reads it to decide whether to schedule another tick.
	 */
	private boolean wfquery=false;
	/**
	 * Set only by exitact and never cleared, so late ticks and task results leave the views alone.
	 */
	private boolean actExit=false;
	private driver driverData=new driver(); 
	private EditText et=null;
	private progressBar progressbar;//进度条
	/**
	 * Reset to 0 at the start of each query and incremented once per handler tick that carries the
	 * "msg" key.
	 */
	private  int  queryTime=0;//查询已用秒数
	private newb buttoncenter=null;
	
	private driverinfoshow infoView = null;
	private vehwfs wfs=null;//违法信息

	private LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
			LinearLayout.LayoutParams.WRAP_CONTENT,1f);  
	private newbutton buttonback=null;
	private Activity act=this;
 @Override 
 protected void onCreate(Bundle savedInstanceState) 
 {
	  super.onCreate(savedInstanceState);
	  	requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.infolist);
        
        RelativeLayout rltitle=(RelativeLayout)this.findViewById(R.id.rlmaintitle);
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(new system().getScreenWidth(act)/4,RelativeLayout.LayoutParams.MATCH_PARENT);  
        rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        newb buttonback=new newb(act,"返回",1);
        rltitle.addView(buttonback, rlp);
        buttonback.setOnClickListener(new onclickback());
        
        RelativeLayout.LayoutParams rlpright = new RelativeLayout.LayoutParams(new system().getScreenWidth(act)/4,RelativeLayout.LayoutParams.MATCH_PARENT);  
        rlpright.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        rlpright.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        newb buttonhelp=new newb(act,"帮助",2);
        rltitle.addView(buttonhelp, rlpright);
        buttonhelp.setOnClickListener(new onclickhelp());
        
        RelativeLayout.LayoutParams rlpcenter = new RelativeLayout.LayoutParams(new system().getScreenWidth(act)/2,RelativeLayout.LayoutParams.MATCH_PARENT);  
        rlpcenter.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rlpcenter.addRule(RelativeLayout.CENTER_VERTICAL);
        buttoncenter=new newb(act,"查询",3);
        rltitle.addView(buttoncenter, rlpcenter);
        buttoncenter.setOnClickListener(new myclick());
        
 	   // Any exception while reading extras or building the panel, such as a dabh under 6
 	   // characters in getref, logs the stack trace and closes the screen through exitact.
 	   try
 	   {
 		  getref();
 		  
 	      itemParams.setMargins(4,1,4,1);
 	      
 		  ln=(LinearLayout)findViewById(R.id.ln);
 	 	  lnvehicleinfo=new LinearLayout(act);
 		  lnvehicleinfo.setOrientation(LinearLayout.VERTICAL);  
 		  lnvehicleinfo.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.buttonbg));
 		  
 		  ln.setOrientation(LinearLayout.VERTICAL); 
 		  ln.addView(new addgg(act));
 		 
 		  progressbar=new progressBar(act);
 		  ln.addView(progressbar);
 		  
 		  infoView=new driverinfoshow(act);
 		  ln.addView(infoView,itemParams);  
 		  
 		  //加到 ln
 		  newbutton btgz=new newbutton(act, "联系客服");
 		  btgz.setOnClickListener(new onclickgz());
 		  ln.addView(btgz,itemParams);  
 		  ln.addView(new text(act,getResources().getString(R.string.changeyzm)), itemParams);
 		  chaxun();
 	   }catch(Exception ey)
 	   {
 		ey.printStackTrace();//输出到log
 		exitact();
 	   }
 } 
 
/*
 * 查询
 */
public void chaxun()
{
	
	// The resets must run before the ticks and the task start, because the first tick reads
	// wfquery to decide whether to keep ticking.
	driverData.state=0;//刷新
	queryTime=0;
	
	wfquery=false;
	 // The first tick runs ThreadTime on a new thread, which only posts a message; later ticks are
	 // rescheduled by the handler on the main thread.
	 new Thread(ThreadTime).start();
	 new Task().execute("wfquery");
}
 
/*
 * 退出
 */
public void exitact()
{
	// Removes the pending delayed tick; a message that is already queued is dropped by the
	// handler's actExit check.
	this.handler.removeCallbacks(ThreadTime);
	this.actExit=true;
	this.finish();
}
/*
 *  获取参数
 */
public void getref()
{
	Intent intent= driverinfo.this.getIntent();
	
	driverData.id=intent.getStringExtra("id");
	driverData.name=intent.getStringExtra("name");
	driverData.jszh=intent.getStringExtra("jszh");
	driverData.dabh=intent.getStringExtra("dabh");
	// bh is the last six characters of dabh, so 123456789012 gives 789012; a dabh that is missing
	// or shorter than six throws, which sends onCreate into its exit path.
	driverData.bh=driverData.dabh.substring(driverData.dabh.length()-6, driverData.dabh.length());
	
}
class Task extends AsyncTask<String, Integer, String> {
	List<wfinfo> objs = null;
	List<wfinfo> bswfs = new ArrayList<wfinfo>();

	@Override
	protected void onPreExecute() 
	{
		// Calls database.addquery on the main thread before the background request starts.
		database mydata = new database();
		mydata.addquery();
		 super.onPreExecute();
	}
	@Override
	protected void onPostExecute(String result) 
	{
		super.onPostExecute(result);
		// wfquery is set even after exit or for state 8, so the tick loop stops in every case; for
		// state 8 the handler shows driverData.info in a dialog instead of filling the panel.
		driverinfo.this.wfquery=true;
		if (!driverinfo.this.actExit && driverinfo.this.driverData.state!=8)
		{
			driverinfo.this.infoView.showvalue(driverinfo.this.driverData);
			//保存日志
			
			new system().saveLog(driverinfo.this.driverData);
		}
	}

	@Override
	protected String doInBackground(String... params) 
	{
		 http	client = new  http();
		 // Works on the same driverData object that onPostExecute later reads on the main thread;
		 // the returned string is unused.
		 client.getdriverinfo(driverinfo.this.driverData);
		return "";
	}
}

/*
 * 查询结束
 */
public void qfinish()
{
	
		// Ends a query as a failure while the screen is open: hides the progress bar, sets wfquery
		// so the ticks stop, calls database.addfail and shows driverData.info in a dialog.
		if (this.actExit==false)
		{
			progressbar.setNone();
			this.wfquery=true;
			database mydata = new database();
			mydata.addfail();
			new showAlertDialog().show(act, driverData.info);
			
		}
}
/*
 * 定时更新
*/
 public void sendmsg(String valuename,String msg)
 {
	 // The handler only checks whether the "msg" key is present, not the value sent with it.
	 Bundle b=new Bundle();
		b.putString(valuename, msg);
		Message m=handler.obtainMessage();
		m.setData(b);
		handler.sendMessage(m);
		
 }

    Handler handler=new Handler() 
 {
	 	@Override
		public void handleMessage(Message msg) 
	    {
	    	// A tick already queued when the screen closed neither reschedules nor shows a dialog.
	    	if(actExit) return;
	    	Bundle b=msg.getData();
			if(b.get("msg")!=null)
			{
				// With the counter at 2, the next tick shows 查询(3秒) on the centre button.
				queryTime++;
				buttoncenter.settitle("查询("+driverinfo.this.queryTime+"秒)");
			}
			//更新后台
			if(driverinfo.this.wfquery)
			{
				// Once the query is done, the loop ends here without rescheduling, and the
				// progress bar is hidden whether or not the dialog is shown.
				if(driverinfo.this.driverData.state==8)
				{
					new showAlertDialog().show(act,driverinfo.this.driverData.info);
				}
				driverinfo.this.progressbar.setNone();
			}else
			{
				// Until wfquery turns true, each tick schedules the next one a second later and
				// passes the current count to the progress bar.
				handler.postDelayed(ThreadTime, 1000);//1秒
				driverinfo.this.progressbar.setlight(driverinfo.this.queryTime);
			}
		}
	}; 
	

	/**重写事件
 *  
 */
@Override 
 public boolean onKeyDown(int keyCode, KeyEvent event) 
 {
	 // Only the initial back press, not repeats while the key is held, calls exitact.
	 if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) 
	 {
		 exitact();
		
	 }
		 
	 return false;
 }
 //时间线程
 Runnable ThreadTime=new Runnable()
 {
	
	 
	@Override
	public void run() 
	{
		sendmsg("msg","start");
	}
		
};
	Runnable ThreadgetCookie=new Runnable()
{
	
	 
	@Override
	public void run() 
	{
	}
		
};
/*
 * 事件对象
 */
 class onclick implements View.OnClickListener
 {

	@Override
	public void onClick(View vb) 
	{
	    exitact();
    }
 }
 class onclickcancle implements View.OnClickListener
 {

	@Override
	public void onClick(View vb) 
	{
		ad.dismiss();
    }
 }


 class myclick implements View.OnClickListener 
 {
	
	 public void onClick(View vb) //查询
		{
		 // Repeats chaxun's resets and starts another tick thread and task for the same
		 // driverData.
		 driverData.state=0;
		 queryTime=0;
		 wfquery=false;
		 new Thread(ThreadTime).start();
		 new Task().execute("wfquery");
	 }
 } 
 //违法记录
 class hlistclick implements View.OnClickListener 
 {
	
	 public void onClick(View vb)
		{
		 	Intent intent=new Intent();
		 	 
		 	// The wfhlist screen receives bh, the last six characters of dabh, under the
		 	// "vehicleid" key.
		 	intent.putExtra("vehicleid",driverData.bh);
		 	intent.setClass(act, wfhlist.class);
		 	act.startActivity(intent);
		 	
	 }
}
 
 class onclickback implements View.OnClickListener 
 {
	
	 public void onClick(View vb) 
		{
		 exitact();
	 }
}
 class onclickhelp implements View.OnClickListener 
 {
 	public void onClick(View v) 
 	{
 		Intent intent=new Intent();
 		intent.setClass(driverinfo.this.act, openurl.class);
 		intent.putExtra("url", "http://m.helpsite.example/help/add.asp");
 		driverinfo.this.act.startActivityForResult(intent,1);
 	}
 }
 
 class onclickgz implements View.OnClickListener 
 {
 	
 	public void onClick(View v) 
 	{
 		Intent intent=new Intent();
		intent.setClass(act, chat.class);
		act.startActivity(intent); 		
 	}
 }
}
