/*
 * Collects a driver's name, jszh and dabh in three text fields and saves them to the r_driver
 * table. It updates the row named by an incoming "id" extra, or inserts a new row when no id
 * arrives. onCreate sets margins and the content view, then init builds the title bar (back, help,
 * save), the field rows and the share and customer-service buttons. Every action that reads the
 * fields first runs predo, so saving, sharing and forwarding all see the converted text. A
 * successful save logs a line and closes the screen with result code 2.
 */
package com.landerex;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.gansuwz.R;
import com.wz.newb;
import com.wz.openurl;

/*
 * 添加或修改驾驶人
 */

public class driveradd extends Activity 
{
	/**
	 * Receives the "id" extra in init, so it holds null rather than the empty string when the
	 * screen opens without one; the save branch reads driverData.id instead.
	 */
	private String id="";//数据库id 有则是修改 无则是添加
	private ScrollView scrollview=null;
	private LinearLayout ln=null;
	/**
	 * Shared by init, which fills it from the extras in edit mode, and by the save listener, which
	 * overwrites name, jszh and dabh with the checked, upper-cased field text.
	 */
	private driver driverData=new driver();
	private Activity act=this;
	
	private EditText nameEdit=null; 
	private EditText jszhEdit=null;
	private EditText dabhEdit=null;
	
	//布局
	private LinearLayout.LayoutParams fullParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT,1f);
	/**
	 * Both the label and the edit box use MATCH_PARENT with weight 1, so the horizontal name row
	 * is split into two equal halves.
	 */
	private LinearLayout.LayoutParams rowParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT,1f);
	/**
	 * Used for every block added to ln; its 4-pixel margins are set in onCreate before init adds
	 * anything.
	 */
	private LinearLayout.LayoutParams lpLineAdd = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);  

    @Override  
    public void onCreate(Bundle icicle) 
    {  
    	super.onCreate(icicle);
    	lpLineAdd.setMargins(4, 4, 4, 4);
    	// Must come before setContentView, because Android rejects window feature requests once
    	// content has been set.
    	this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    	setContentView(R.layout.vehicleadd); 
    	ln=(LinearLayout)this.findViewById(R.id.lnvehicleadd);
    	// Constructed once with this context before any field is built; the save listener later
    	// uses the no-argument constructor.
    	new database(this);
        init();
    }
    /**
     * Builds the form in order: title buttons, the addgg block, the three field rows on one
     * background, the action buttons, then the driveraddinfo text. Extras are copied into the edit
     * boxes only after those boxes exist.
     */
    public void init()
    {
    	RelativeLayout rltitle=(RelativeLayout)this.findViewById(R.id.rlvehicleaddmaintitle);
		// Back and help each take a quarter of the screen width and save takes half, so a
		// 720-pixel screen gives 180, 180 and 360 pixels, pinned left, right and centre.
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(new system().getScreenWidth(act)/4,RelativeLayout.LayoutParams.MATCH_PARENT);  
        rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        newb buttonback=new newb(act,"返回",1);
        rltitle.addView(buttonback, rlp);
        buttonback.setOnClickListener(new onclickexit());
        
        RelativeLayout.LayoutParams rlpright = new RelativeLayout.LayoutParams(new system().getScreenWidth(act)/4,RelativeLayout.LayoutParams.MATCH_PARENT);  
        rlpright.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        rlpright.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        newb buttonhelp=new newb(act,"帮助",2);
        rltitle.addView(buttonhelp, rlpright);
        buttonhelp.setOnClickListener(new onclickhelp());

        RelativeLayout.LayoutParams rlpcenter = new RelativeLayout.LayoutParams(new system().getScreenWidth(act)/2,RelativeLayout.LayoutParams.MATCH_PARENT);  
        rlpcenter.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rlpcenter.addRule(RelativeLayout.CENTER_VERTICAL);
        newb buttoncenter=new newb(act,"保存",3);
        rltitle.addView(buttoncenter, rlpcenter);
        buttoncenter.setOnClickListener(new onclicksave());
    	
		fullParams.setMargins(0,0,0,0);
		
		 
		 ln.addView(new addgg(act));
		 
		 LinearLayout nameRow=new LinearLayout(this);
		 nameEdit = new EditText(this);
		 nameEdit.setTextSize(20);
		 nameEdit.setText("");
		 nameRow.addView(new t(act,"姓名"), rowParams);
		 nameRow.addView(nameEdit, rowParams);
		 jszhEdit = new EditText(this);   
		 jszhEdit.setTextSize(20);
		 LinearLayout jszhRow=new LinearLayout(this);
		 jszhRow.setOrientation(LinearLayout.VERTICAL);
		 jszhRow.addView(new t(act,"驾驶证号"), rowParams);
		 jszhRow.addView(jszhEdit,fullParams);
		 dabhEdit = new EditText(this);
		 dabhEdit.setTextSize(20);
		 dabhEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		 LinearLayout dabhRow=new LinearLayout(this);
		 dabhRow.setOrientation(LinearLayout.VERTICAL);
		 dabhRow.addView(new t(act,"档案编号"), rowParams);
		 dabhRow.addView(dabhEdit,fullParams);
		 LinearLayout ladd=new LinearLayout(this);
		 
		 //有传来的id 则为修改 用传来的值填充
		 Intent intent= act.getIntent();
		 id=intent.getStringExtra("id");
		 // Only an Intent carrying "id" switches to edit mode; name, jszh and dabh are copied
		 // exactly as given, even if the caller left them out.
		 if(id!=null)
		 {
			  driverData.id=id;
			 driverData.name=intent.getStringExtra("name");
			 driverData.jszh=intent.getStringExtra("jszh");
			 driverData.dabh=intent.getStringExtra("dabh");
			 nameEdit.setText(driverData.name);
			 jszhEdit.setText(driverData.jszh);
			 dabhEdit.setText(driverData.dabh);
		 }
			
		 LinearLayout lnline=new LinearLayout(act);
		    
		 Drawable lnBG=this.getResources().getDrawable(R.drawable.addbg);
		 lnline.setBackgroundDrawable(lnBG);
			
		 lnline.setOrientation(LinearLayout.VERTICAL);	
		 lnline.addView(nameRow,fullParams);
		 lnline.addView(new line(act),fullParams);
		 lnline.addView(jszhRow,fullParams);
		 lnline.addView(new line(act),fullParams);
		 lnline.addView(dabhRow,fullParams);
		
         ln.addView(lnline,lpLineAdd);
         ln.addView(ladd,lpLineAdd);
         newbutton b=new newbutton(this,"驾驶人信息转发");
         ln.addView(b,lpLineAdd);
         b.setOnClickListener(new onclickTj());
         
         newbutton bkf=new newbutton(this,"转至客服");
         ln.addView(bkf,lpLineAdd);
         bkf.setOnClickListener(new onclickconvertkf());
         
         ln.addView(new text(act,this.getResources().getString(R.string.driveraddinfo)), lpLineAdd); 
    }
    /*
     * 规范化三个输入框中的文字
     */
    public void predo()
    {
    	// Each field is passed through str.hpstrdo and written back, so the save and share
    	// listeners read the converted text rather than what was typed.
    	str s=new str();
    	nameEdit.setText(s.hpstrdo(nameEdit.getText().toString()));
    	jszhEdit.setText(s.hpstrdo(jszhEdit.getText().toString()));
    	dabhEdit.setText(s.hpstrdo(dabhEdit.getText().toString()));
    }  

	/**消息提示
	 * 
	 */
    public void alert(String msg)
    {
     	Toast toast = Toast.makeText(this, msg, Toast.LENGTH_LONG);
		 toast.show(); 
   	
    }
    /**
     * Forwards the summary 姓名:…;驾驶证号:…;档案编号:… to the chat screen as the "str" extra, without
     * validating or saving it.
     */
    class onclickconvertkf implements View.OnClickListener 
	{
		public void onClick(View v) 
		{
			driveradd.this.predo();
			 String shareinfo="姓名:"+nameEdit.getText()+";驾驶证号:"+
			    jszhEdit.getText()+";档案编号:"+dabhEdit.getText();
			
				Intent intent=new Intent();
				intent.putExtra("str",shareinfo);
				intent.setClass(act, chat.class);
				act.startActivity(intent);
			
		}
	} 
    class onclickTj implements View.OnClickListener 
 	{
 		public void onClick(View v) 
 		{
 			    driveradd.this.predo();
			    String shareinfo="姓名:"+nameEdit.getText()+";驾驶证号:"+
				jszhEdit.getText()+";档案编号:"+dabhEdit.getText();
				
				// Shares the same summary through the system chooser, with the app_name and
				// updateurl strings appended; nothing is validated or saved first.
				Intent intent = new Intent(Intent.ACTION_SEND);   
			    intent.setType("text/plain");   
			    intent.putExtra(Intent.EXTRA_SUBJECT, "分享");   
			    intent.putExtra(Intent.EXTRA_TEXT, shareinfo+driveradd.this.getResources().getString(R.string.app_name)+driveradd.this.getResources().getString(R.string.updateurl));   
			    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);   
			    driveradd.this.startActivity(Intent.createChooser(intent, driveradd.this.getTitle()));   
 		}
 	}
	 class onclickexit implements View.OnClickListener 
	 {

			@Override
			public void onClick(View view) {
				driveradd.this.finish();
			}
		} 
	 
	
	 class onclickhelp implements View.OnClickListener 
	 {
	 	public void onClick(View v) 
	 	{
	 		Intent intent=new Intent();
	 		intent.setClass(driveradd.this.act, openurl.class);
	 		intent.putExtra("url", "http://m.helpsite.example/help/add.asp");
	 		driveradd.this.act.startActivityForResult(intent,1);
	 	}
	 }
	
	 class onclickCancle implements View.OnClickListener 
	 {
		
		public void onClick(View v) 
		{
			driveradd.this.finish();
		}
	} 
	 class onclicksave implements View.OnClickListener 
	 {
		public void onClick(View v) 
		{
			driveradd.this.predo();
			// Each failed check shows a toast and returns before anything is written. A name needs
			// at least 2 characters, jszh 15 or 18 (so 16 is rejected) and dabh exactly 12.
			// Lengths are measured before trim, so surrounding spaces count.
			if(nameEdit.getText().length()<2)
			{
				alert("姓名填写不正确.");
				return;
			}
			if(
					jszhEdit.getText().length()!=15 && jszhEdit.getText().length()!=18)
			{
				alert("驾驶证号填写不正确.");
				return;
			}
			if
			(
						dabhEdit.getText().length()!=12)
			{
				alert("档案编号填写不正确");
				return;
			}
			// Trimming and upper-casing happen only after the checks, so a stored value can be
			// shorter than the length that passed.
			driverData.name=nameEdit.getText().toString().trim().toUpperCase();
			driverData.jszh=jszhEdit.getText().toString().trim().toUpperCase();
			driverData.dabh=dabhEdit.getText().toString().trim().toUpperCase();
			
			Intent intent= new Intent();
			// A non-empty id means edit. It must parse as a long, otherwise an alert is shown and
			// nothing is saved; after parsing, only the number itself reaches the where clause.
			if(driverData.id.length()>0)
			{
				
				
				long rowId;
				try
				{
					rowId=Long.parseLong(driverData.id.trim());
				}catch(NumberFormatException e)
				{
					alert("驾驶人信息不正确");
					return;
				}
				// Single quotes are doubled so each value stays inside its quoted SQL literal; for
				// example O'NEIL is written as 'O''NEIL'.
				String sql="update r_driver set name='"+driverData.name.replace("'","''")+
							"',jszh='"+driverData.jszh.replace("'","''")+"',dabh='"+driverData.dabh.replace("'","''")+"' where id="+rowId;
				
				database mydata = new database();
				mydata.exec(sql);
				//数据库修改
				alert("修改成功");
			}else
			{
		
				String sql="insert into r_driver(name,jszh,dabh)values('"+driverData.name.replace("'","''")+"','"+driverData.jszh.replace("'","''")+"','"+driverData.dabh.replace("'","''")+"')";
				database mydata = new database();
				mydata.exec(sql);
				//数据库保存
				alert("保存成功");
			}
			// After either branch, apkname, name, jszh and dabh are joined with colons and passed
			// to system.saveLog.
			String msg=getResources().getString(R.string.apkname)+":"+driverData.name+":"+driverData.jszh+":"
			        +driverData.dabh;
			        
			new system().saveLog(msg);
			
			
			// Reached only after a write; validation and id failures return earlier and leave the
			// default cancelled result.
			driveradd.this.setResult(2, intent);
			driveradd.this.finish();
			
		}
	}
}
