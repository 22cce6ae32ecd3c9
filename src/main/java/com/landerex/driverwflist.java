/*
 * Shows a driver's traffic violation list and runs the query that fills it. onCreate builds the
 * title bar, reads the driver's identifiers from the launching Intent and starts the first query
 * through chaxun. Each query runs a once-per-second tick through ThreadTime and handler, which
 * counts seconds on the centre button and animates the progress bar, alongside a Task that fetches
 * the records on a background thread. The tick chain stops once wfquery is set, either when Task
 * finishes or when the count passes 200. actExit makes late ticks and results do nothing after the
 * screen closes.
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
import com.wz.wfhlist;

import java.util.ArrayList;
import java.util.List;

public class driverwflist extends Activity
{ private LinearLayout ln = null;
  private LinearLayout lnwf;
  private LinearLayout lnvehicleinfo;
  private AlertDialog ad = null;
  private boolean infoquery=false;
  private boolean wfquery=false;
  private boolean actExit=false;
  private driverwfs wfs;
  private driver driverData = new driver();
  private EditText et = null;
  private int queryTime = 0;
  private newb buttoncenter = null;
  private Activity act = this;
  private newbutton buttonback;
  private progressBar progressbar;
  private wfdm dm;
  
  private LinearLayout.LayoutParams lpsnr = new LinearLayout.LayoutParams(
      LinearLayout.LayoutParams.FILL_PARENT,
      LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
	  /**
	   * Created on the main thread, so a tick sent from ThreadTime's plain background thread is
	   * handled on the UI thread, where the views can be changed.
	   */
	  Handler handler = new Handler()
	  {
	   public void handleMessage(Message msg){
		 // A tick already queued when the screen closed neither reschedules nor shows a dialog.
		 if (actExit) return;
		 // Ticks are about one second apart, so this fires after roughly 200 seconds; no further
		 // tick is posted on this path, so the chain ends here.
		 if (queryTime>200){//超过200秒
			 driverData.info="超时！服务器正忙，请稍候再试！";
			 qfinish();   
		 }else{
		   // Only messages carrying the "msg" key advance the counter, and sendmsg gives every
		   // tick that key.
		   if(msg.getData().get("msg") != null)
		   { 
		    queryTime++;
		    buttoncenter.settitle("查询("+queryTime+"秒)");
		   }
		   // While Task is still running, the next tick is scheduled one second out, keeping the
		   // chain going until wfquery is set.
		   if (wfquery)
		   {
		    progressbar.setNone();
		   }
		   else
		   {      
	        handler.postDelayed(ThreadTime, 1000);
	        progressbar.setlight(queryTime);
		   }
		 } 
	   }
	  };
	  
	  /**
	   * Sends one tick; the first run comes from a plain Thread started by chaxun or myclick, and
	   * later runs come from handler.postDelayed.
	   */
	  Runnable ThreadTime = new Runnable() {
	   @Override
	   public void run() {
	    sendmsg("msg", "start");          
	   }
	  };
	  
  /** Called when the activity is first created. */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
	setContentView(R.layout.infolist);
	  RelativeLayout rltitle=(RelativeLayout)findViewById(R.id.rlmaintitle);
	  RelativeLayout.LayoutParams rlp =new RelativeLayout.LayoutParams((new system()).getScreenWidth(act)/4,RelativeLayout.LayoutParams.FILL_PARENT);
	  rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
	  rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
	  newb newbback =new newb(act,"返回",1);
	  rltitle.addView(newbback,rlp);
	  newbback.setOnClickListener(new onclickback()); 
	  rlp =new RelativeLayout.LayoutParams((new system()).getScreenWidth(act)/4,RelativeLayout.LayoutParams.FILL_PARENT);
	  rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
	  rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
      newb newbhelp=new newb(act,"违章历史",2);
	  rltitle.addView(newbhelp,rlp) ;
	  newbhelp.setOnClickListener(new hlistclick());
	  rlp =new RelativeLayout.LayoutParams((new system()).getScreenWidth(act)/2,RelativeLayout.LayoutParams.FILL_PARENT);
	  rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
	  rlp.addRule(RelativeLayout.CENTER_VERTICAL);
	  buttoncenter=new newb(act,"查询",3);
	  rltitle.addView(buttoncenter,rlp) ;
	  buttoncenter.setOnClickListener(new myclick());
    // A missing or too-short "dabh" extra, or a driver number that is not numeric, makes getref or
    // the driverwfs constructor throw, and the screen then closes through exitact.
    try
	{ 
      getref();//获取传递过来的值
	  lpsnr.setMargins(4,1,4,1);
	  ln = (LinearLayout) this.findViewById(R.id.ln);
      lnvehicleinfo = new LinearLayout(act);
	  lnvehicleinfo.setOrientation(LinearLayout.VERTICAL);
	  lnvehicleinfo.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonbg));
	  ln.setOrientation(LinearLayout.VERTICAL);
      ln.addView(new addgg(act));
      progressbar=new progressBar(act);
	  ln.addView(progressbar);
	  
	  //------违章列表-----------
	  wfs=new driverwfs(act,driverData.bh);
	  ln.addView(wfs,lpsnr);
	  
	  //------联系客服----------------
       newbutton btgz =new newbutton(act,"联系客服");
	  btgz.setOnClickListener(new onclickgz());
	  ln.addView(btgz,lpsnr); 
	   // The query starts as soon as the layout is built, without a button press.
	   chaxun();
	 }
	 catch(Exception e)
	 {e.printStackTrace();
	  exitact();
	 }
 }
  /**
   * Resets state, the counter and wfquery before starting, so that a previous run's wfquery=true
   * does not stop the new tick chain at once.
   */
  public void chaxun()
  {
	driverData.state=0;
    queryTime=0;
    wfquery=false;
    new Thread(ThreadTime).start(); //开始查询计时！
    new Task().execute( "wfquery");	
  }
  /**
   * Removing the pending tick and setting actExit before finish keeps handler and
   * Task.onPostExecute from touching the closing screen.
   */
  public void exitact()
  { handler.removeCallbacks(ThreadTime);
    actExit= true;
    finish();
  }	
  public void getref()//获取传递过来的值
  {
    Intent it=act.getIntent();
	driverData.name=it.getStringExtra("name");
	driverData.jszh=it.getStringExtra("jszh");
	driverData.dabh=it.getStringExtra("dabh");	
	// bh is dabh without its first six characters, e.g. "620100123456" gives "123456"; it must
	// parse as an int, since driverwfs and the database save both call Integer.parseInt on it.
	driverData.bh=driverData.dabh.substring(6);	
  }
  /**
   * Setting wfquery stops the timer; the timeout is then logged as a failed query and driverData.info
   * is shown.
   */
  public void qfinish()
  { if (!actExit)
    {
      progressbar.setNone();
      wfquery=true;
      new database().addfail();//记录查询状况
      new showAlertDialog().show(act,driverData.info);
    }
  }
	/**
	 * doInBackground runs the network fetch off the UI thread, and onPostExecute applies the
	 * result on the UI thread.
	 */
	class Task extends AsyncTask<String, Integer, String>
	{ 
	  LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
	  List<wfinfo> objs = null;
      String cookies = "";
      List<driverwfinfo> bswfs=new ArrayList<driverwfinfo>();

	  protected void onPreExecute()
	  { super.onPreExecute();
      }
	  protected void onPostExecute(String result)
	  { super.onPostExecute(result);
	    if (!actExit)
	    {
	      wfquery=true;
	      // State 8 marks a failed query, which is only logged; any other state saves the records
	      // under the numeric bh and the app name and redraws the list, even when it is empty.
	      if (driverData.state!=8) //查询成功！
	      {
	        new database().savedriverWfs(Integer.parseInt(driverData.bh), bswfs,getResources().getString(R.string.apkname));//保存到数据库
  	        wfs.Add(bswfs,driverData.cookie);
	      }else
	       new database().addfail();//记录查询状况

        }
	  }
	  @Override
      protected String doInBackground(String... params)
      {
	    http client = new http();
	    // driverData is handed to the client here; onPostExecute later reads its state and cookie.
	    client.getdriverwfinfo(driverData);
		bswfs=client.getdriverwfs();
		return "";
      } 
    }
	
	class onclick implements View.OnClickListener
	{
	 public void onClick(View v)
	 {exitact();}
	}
	
	/**
	 * Opens the history screen for this driver, passing bh as "vehicleid" with type "driver".
	 */
	class hlistclick implements View.OnClickListener
	{
	 public void onClick(View v)
	 {
		Intent it = new Intent();  
		it.putExtra("vehicleid",driverData.bh);
		it.putExtra("type","driver");
		it.setClass(act,wfhlist.class);
		act.startActivity(it);	 
	 }
	}
	
	class onclickback implements View.OnClickListener
	{public void onClick(View v)
	  {exitact();
	  }
    }
	/**
	 * Repeats chaxun's reset and start for a manual re-query.
	 */
	class myclick implements View.OnClickListener {
	  public void onClick(View v) {
			driverData.state=0;
			queryTime=0;
			wfquery=false;
		    new Thread(ThreadTime).start();  //开始查询计时！
			(new Task()).execute("wfquery");
	    }
      }
	class onclickcancle implements View.OnClickListener
	{public void onClick(View v) {ad.dismiss();} 
	}
//------联系客服----------------
	class onclickgz implements View.OnClickListener
	{public void onClick(View v)
	{
	  Intent it = new Intent();
	  it.setClass(act,chat.class);
	  act.startActivity(it);   
	}
	}    

 /**
  * Wraps str under the key option in a Bundle; handler reacts only to the key "msg".
  */
 public void sendmsg(String option, String str)
  {
   Bundle data = new Bundle();
   data.putString(option, str);
   Message msg = handler.obtainMessage();
   msg.setData(data);
   handler.sendMessage(msg);
  }
  
 public boolean onKeyDown(int keyCode, KeyEvent event)
 {
 switch(keyCode){
  case KeyEvent.KEYCODE_BACK:
	// Only the first key-down event of a back press closes the screen; auto-repeated events are
	// ignored.
	if (event.getRepeatCount() == 0) {
    exitact();
	}
  break;}
  return false;
  }
  
}
