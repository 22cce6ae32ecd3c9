/*
 * Runs one vehicle violation query as soon as the screen opens. getref reads the vehicle from the
 * extras, then chaxun resets state and starts a one-second ticker plus an AsyncTask whose
 * background http call works on the shared vehicle and collects records. The Handler ticks each
 * second, updating the "查询(n秒)" title and the bar, until onPostExecute sets wfquery or the count
 * passes 200. exitact sets actExit, which keeps late ticks and results off the closed screen.
 * Records go to the vehwfs list, and failures are counted through database.addfail.
 */
package com.landerex;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.gansuwz.R;
import com.wz.newb;
import com.wz.openurl;

import java.util.ArrayList;
import java.util.List;

/*
 * 机动车违法信息查询
 */
public class infolist extends Activity
{ private LinearLayout ln = null;
  /**
   * Set true once the query has ended, by result or by timeout; after that the ticker stops
   * posting itself.
   */
  private boolean wfquery=false;
  private boolean actExit=false;
  private vehwfs wfs;
  private vehicle vehicle = new vehicle();
  /**
   * Counts only ticks that carry the "msg" data, which are about one per second.
   */
  private int queryTime = 0;
  private newb buttoncenter = null;
  private Activity act = this;
  private progressBar progressbar;

  private LinearLayout.LayoutParams lpsnr = new LinearLayout.LayoutParams(
      LinearLayout.LayoutParams.MATCH_PARENT,
      LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
	  /**
	   * Created while the activity is constructed, so handleMessage runs on the main thread and
	   * may touch views.
	   */
	  Handler handler = new Handler()
	  {
	   public void handleMessage(Message msg){
		 // A tick already queued when the screen closed neither reschedules nor shows a dialog.
		 if (actExit) return;
		 // The timeout path fires on the first tick where the count exceeds 200, i.e. at 201. It
		 // does not repost, so ticking stops.
		 if (queryTime>200){//超过200秒
			 vehicle.info="超时！服务器正忙，请稍候再试！";
			 qfinish();
		 }else{
		   // Only messages built by ThreadTime carry "msg", so only they advance the counter.
		   if(msg.getData().get("msg") != null)
		   {
		    queryTime++;
		    buttoncenter.settitle("查询("+queryTime+"秒)");
		   }
		   // After the task ends, the next tick hides the bar and, for state 8, shows
		   // vehicle.info. The failure dialog can therefore appear up to a second after
		   // onPostExecute.
		   if (wfquery)
		   {
		    if (vehicle.state==8)
		     new showAlertDialog().show(act,vehicle.info);
		    progressbar.setNone();
		   }
		   else
		   {
	        // The tick reposts itself, so the loop lives only while wfquery is false.
	        handler.postDelayed(ThreadTime, 1000);
	        progressbar.setlight(queryTime);
		   }
		 }
	   }
	  };

	  /**
	   * Sends one message tagged "msg". The first run comes from a new Thread in chaxun, and later
	   * runs come from handler.postDelayed.
	   */
	  Runnable ThreadTime = new Runnable() {
	   @Override
	   public void run() {
	    // The message comes from this handler, so it is handled on the main thread whichever
	    // thread sends it.
	    Message msg = handler.obtainMessage();
	    msg.getData().putString("msg", "start");
	    handler.sendMessage(msg);
	   }
	  };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
	setContentView(R.layout.infolist);
	  RelativeLayout rltitle=(RelativeLayout)findViewById(R.id.rlmaintitle);
	  // The back and help buttons are each a quarter of the screen width, pinned top-left and
	  // top-right, and the title between them is half.
	  RelativeLayout.LayoutParams rlp =new RelativeLayout.LayoutParams((new system()).getScreenWidth(act)/4,RelativeLayout.LayoutParams.MATCH_PARENT);
	  rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
	  rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
	  newb newbback =new newb(act,"返回",1);
	  rltitle.addView(newbback,rlp);
	  newbback.setOnClickListener(new onclickback());
	  rlp =new RelativeLayout.LayoutParams((new system()).getScreenWidth(act)/4,RelativeLayout.LayoutParams.MATCH_PARENT);
	  rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
	  rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
      newb newbhelp=new newb(act,"帮助",2);
	  rltitle.addView(newbhelp,rlp) ;
	  newbhelp.setOnClickListener(new onclickhelp());
	  rlp =new RelativeLayout.LayoutParams((new system()).getScreenWidth(act)/2,RelativeLayout.LayoutParams.MATCH_PARENT);
	  rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
	  rlp.addRule(RelativeLayout.CENTER_VERTICAL);
	  // Kept in a field because the handler rewrites its text on every tick.
	  buttoncenter=new newb(act,"查询",3);
	  rltitle.addView(buttoncenter,rlp) ;
    try
	{
      // Must run before vehwfs is built, since that view takes vehicle.id.
      getref();
	  lpsnr.setMargins(4,1,4,1);
	  ln = (LinearLayout) this.findViewById(R.id.ln);
	  ln.setOrientation(LinearLayout.VERTICAL);
      ln.addView(new addgg(act));
      progressbar=new progressBar(act);
	  ln.addView(progressbar);

	  //------违章列表-----------
	  wfs=new vehwfs(act,vehicle.id);
	  ln.addView(wfs,lpsnr);

	  //------联系客服----------------
      newbutton btgz =new newbutton(act,"联系客服");
	  btgz.setOnClickListener(new onclickgz());
	  ln.addView(btgz,lpsnr);
	  // Started last, because the ticks touch buttoncenter and progressbar, which must already
	  // exist.
	  chaxun();
	 }
	 catch(Exception e)
	 {e.printStackTrace();
	  // Any exception while building the screen, such as a missing hphm extra, closes it.
	  exitact();
	 }
 }
  public void chaxun()
  {
	// Reset so a failure or count from an earlier run does not carry over.
	vehicle.state=0;
    queryTime=0;
    wfquery=false;
    new Thread(ThreadTime).start(); //开始查询计时！
    new Task().execute( "wfquery");
  }
  public void exitact()
  { handler.removeCallbacks(ThreadTime);
    actExit= true;
    finish();
  }
  public void getref()//获取传递过来的值
  {
    Intent it=act.getIntent();
	vehicle.id=it.getStringExtra("id");
	vehicle.sf=it.getStringExtra("sf");
	vehicle.hpzl=it.getStringExtra("hpzl");
	vehicle.zs=it.getStringExtra("zs");
	vehicle.号牌号码=it.getStringExtra("hphm");
	// Drops the first two characters, the province prefix, so "甘A12345" gives "12345". A null or
	// shorter value throws here.
	vehicle.hphm=vehicle.号牌号码.substring(2);
	vehicle.engine=it.getStringExtra("engine");
  }
  public void qfinish()
  { if (!actExit)
    {
      progressbar.setNone();
      wfquery=true;
      new database().addfail();//记录查询状况
      new showAlertDialog().show(act,vehicle.info);
    }
  }
	class Task extends AsyncTask<String, Integer, String>
	{
      /**
       * Filled on the background thread and read in onPostExecute, which runs on the main thread
       * after doInBackground returns.
       */
      List<driverwfinfo> bswfs=new ArrayList<driverwfinfo>();

	  protected void onPreExecute()
	  { new database().addquery();
	    super.onPreExecute();
      }
	  protected void onPostExecute(String result)
	  { super.onPostExecute(result);
	    if (!actExit)
	    {
	      // Marks the query as ended so the next tick hides the bar and, for state 8, shows the
	      // dialog.
	      wfquery=true;
	      if (vehicle.state!=8) //查询成功！
  	        wfs.Add(bswfs,"");
	      else
	       new database().addfail();//记录查询状况
        }
	  }
	  @Override
      protected String doInBackground(String... params)
      {
	    // Runs off the main thread; the shared vehicle goes to http.getwfinfo, and onPostExecute
	    // then reads its state.
	    http client = new http();
	    client.getwfinfo(vehicle);
		bswfs.addAll(client.getbswfs());
		return "";
      }
    }

	class onclickback implements View.OnClickListener
	{public void onClick(View v)
	  {exitact();
	  }
    }
	class onclickhelp implements View.OnClickListener
	{public void onClick(View v)
	  {
		Intent intent = new Intent();
		intent.setClass(act, openurl.class);
		intent.putExtra("url", "http://m.vehiclehelp.example/help/add.asp");
		act.startActivityForResult(intent, 1);
	  }
	}
//------联系客服----------------
	class onclickgz implements View.OnClickListener
	{public void onClick(View v)
	{
	  Intent it = new Intent();
	  // Passes the full plate, so chat opens with it already typed.
	  it.putExtra("str",vehicle.号牌号码);
	  it.setClass(act,chat.class);
	  act.startActivity(it);
	}
	}

 public boolean onKeyDown(int keyCode, KeyEvent event)
 {
  // Only the first press counts; repeat events of a held key are ignored.
  if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
    exitact();
  return false;
  }
}
