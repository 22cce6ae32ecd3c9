/*
 * Renders a list of violation records as a view: a header with the count, a line with the summed
 * fine and points, then one collapsible wfline per record. Add clears the view on every call, so a
 * repeated query redraws the list rather than appending to it. Each wfline shows the violation
 * time on a toggle button that hides or shows the record's name/value rows and its share and copy
 * buttons; only the first record starts open.
 */
package com.landerex;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.gansuwz.R;
import com.wz.openurl;

import java.util.List;
import java.util.regex.Pattern;

public class driverwfs extends LinearLayout
{
  private Context ctx = null;
  private int id=0;
  private String cookie="";
  public driverwfs(Context context,String vehicleid) {
    super(context);
    ctx = context;
	this.setPadding(8, 4, 8, 4);
	this.setBackgroundColor(Color.WHITE);
	this.setBackgroundDrawable(getResources().getDrawable(R.drawable.wfbg));  
	this.setOrientation(VERTICAL);
    this.removeAllViews();
	// vehicleid must be a decimal integer string, or parseInt throws NumberFormatException.
	id=Integer.parseInt(vehicleid);
  }
  
  public void Add(List<driverwfinfo> objs,String cookie)
  { this.cookie=cookie;
    this.removeAllViews();
    this.setPadding(8, 4, 8, 4);
    // The statistics update and the totals run only for a non-empty list; an empty list shows a
    // single notice instead.
    if (objs.size() != 0)
    {
	  int je = 0, fen=0; 
	  new database().addwfs(objs.size());//更新统计信息！
      this.setBackgroundColor(Color.WHITE);
	  this.setBackgroundDrawable(getResources().getDrawable(R.drawable.wfbg));      
	  this.setOrientation(VERTICAL);
	      
      this.addView(new t(ctx, "交通违法记录[" + objs.size() + "]"));
      for (int i = 0; i < objs.size(); i++)
      {
        String per = objs.get(i).getvalue("违法金额");
		String fenshu = objs.get(i).getvalue("违法记分");
	    // Removing every non-digit turns "200元" into "200" and "3分" into "3"; a value with no
	    // digits becomes empty and is skipped rather than parsed.
	    String regEx="[^0-9]";
	    Pattern p = Pattern.compile(regEx);
		per=p.matcher(per).replaceAll("").trim();
		fenshu=p.matcher(fenshu).replaceAll("").trim();
		if (per.length()>0)
		  je+=Integer.parseInt(per);
		if (fenshu.length()>0)
		  fen+=Integer.parseInt(fenshu);
      }
      this.addView(new t(ctx, "合计罚款金额:"+je+"元 扣分:"+fen+"分"));
      // Numbering starts at 1; wfline uses the number both in the button label and to open only
      // the first record.
      for (int i = 0; i < objs.size(); i++)
      {
       this.addView(new wfline(ctx, objs.get(i), i + 1));
      }
    }else//没有违章记录！
    {
      this.addView(new t(ctx, "没有交通违法记录"));
    }

  }//void Add
  
  class wfline extends LinearLayout
  { private driverwfinfo obj=null;
    private Context ctx = null;
	private Boolean isshow = false;
	private LinearLayout showinfo = null;
	LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(
    LinearLayout.LayoutParams.FILL_PARENT,
    LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
    private wfline(Context context, driverwfinfo bswfinfo, int i) {

      super(context);
	  LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(
      LinearLayout.LayoutParams.FILL_PARENT,
      LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
      ctx = context;
	  String fsj=bswfinfo.getvalue("违法时间"); 
      newbutton btshow = new newbutton(ctx, "[" + i + "]违法时间" + fsj,1);
      btshow.setOnClickListener(new clickshowinfo());
      this.addView(btshow,lps);
      
	  showinfo = new LinearLayout(ctx);
	  // isshow must match showinfo's visibility, since clickshowinfo flips the two together.
	  if (i==1)
	  {showinfo.setVisibility(View.VISIBLE);
	   isshow=true;
	  }else{
	   showinfo.setVisibility(View.GONE);
	  } 
	  showinfo.setBackgroundColor(Color.WHITE);
	  showinfo.setOrientation(LinearLayout.VERTICAL);
	  obj=bswfinfo;
		this.setPadding(2, 2, 2, 2);
		lps.setMargins(1,0,1,0);
		this.setBackgroundColor(Color.WHITE);
		this.setOrientation(LinearLayout.VERTICAL);
		this.addView(showinfo,lps);
		

        LinearLayout lnbutton = new LinearLayout(ctx);
        Button btshare = new Button(context);
        btshare.setText("信息分享");
        btshare.setOnClickListener(new onclickshare());
	    Button btcopy = new Button(context);
        btcopy.setText("信息复制");
        btcopy.setOnClickListener(new onclickcopy());
        lnbutton.addView(btshare, lps);
        lnbutton.addView(btcopy, lps);
        showinfo.addView(lnbutton, lps); 
          
        // Adds one row per field, in field order, up to the cols set by setvalue.
        for (int j = 0; j < bswfinfo.cols; j++)
		  showinfo.addView(new showview(context, bswfinfo.getname(j), bswfinfo.getvalue(j)), lps);
	  
    }
	
	class clickshowinfo implements View.OnClickListener
	{
	 public void onClick(View v) 
	 {if(isshow)
		{showinfo.setVisibility(View.GONE); 
	     isshow=false;
		}else
		{isshow=true;showinfo.setVisibility(View.VISIBLE);}   
	 }
	}
	
	class onclickdetail implements View.OnClickListener
	{
	 public void onClick(View v) 
	 {
	   Intent it=new Intent();  
	   it.setClass(ctx,openurl.class);
	   it.putExtra("url",obj.getvalue("URL"));
	   it.putExtra("hphm",obj.getvalue("号牌号码"));
	   it.putExtra("cookie",cookie);
	   ctx.startActivity(it);
	  
	 }
	}
	
	class onclickshare implements View.OnClickListener 
	{public void onClick(View v)
	{ Intent intent=new Intent(Intent.ACTION_SEND);
	  intent.setType("text/plain");  
	  intent.putExtra(Intent.EXTRA_SUBJECT,"违章信息");//"subject"是邮件的主题  
	  intent.putExtra(Intent.EXTRA_TEXT,obj.allValue());//内容  
      // ctx is a plain Context that may not be an Activity, and starting an activity from a
      // non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
      ctx.startActivity(Intent.createChooser(intent,getResources().getString(R.string.app_name)));     	
	} }
	
	class onclickcopy implements View.OnClickListener 
	{public void onClick(View v)
	{ new system().copy(ctx,obj.allValue());   }
	}
	
  }//class wfline
  
  
}
