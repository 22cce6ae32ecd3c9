/*
 * Shows a contact screen whose edit box is prefilled from the "str" extra, which infolist sets to
 * the full plate number. Sending a trimmed, non-empty message passes it to system.saveLog, which
 * hands it to http. It then appends a "已发送:" label under the button and clears the box. The title
 * bar holds a back button that closes the screen and a centered title.
 */
package com.landerex;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.gansuwz.R;
import com.wz.newb;

/*
 * 客服: 输入的内容发送到网站
 */
public class chat extends Activity
{
	private LinearLayout ln=null;
	private EditText et=null;
	private Activity act=this;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.infolist);
		RelativeLayout rltitle=(RelativeLayout)findViewById(R.id.rlmaintitle);
		// The back button is a quarter of the screen width and the title below is half, so on a
		// 720-pixel screen they are 180 and 360 pixels wide.
		RelativeLayout.LayoutParams rlp=new RelativeLayout.LayoutParams(new system().getScreenWidth(act)/4,RelativeLayout.LayoutParams.MATCH_PARENT);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		newb buttonback=new newb(act,"返回",1);
		rltitle.addView(buttonback,rlp);
		buttonback.setOnClickListener(new onclickback());
		RelativeLayout.LayoutParams rlpcenter=new RelativeLayout.LayoutParams(new system().getScreenWidth(act)/2,RelativeLayout.LayoutParams.MATCH_PARENT);
		rlpcenter.addRule(RelativeLayout.CENTER_HORIZONTAL);
		rltitle.addView(new newb(act,"联系客服",3),rlpcenter);

		ln=(LinearLayout)findViewById(R.id.ln);
		et=new EditText(act);
		// A missing extra comes back as null and is shown as empty text.
		String s=getIntent().getStringExtra("str");
		et.setText(s==null?"":s);
		ln.addView(et);
		newbutton bt=new newbutton(act,"发送");
		bt.setOnClickListener(new onclicksend());
		ln.addView(bt);
	}
	class onclicksend implements View.OnClickListener
	{
		public void onClick(View v)
		{
			// Because the text is trimmed first, input of only spaces counts as empty and gets the
			// toast instead of being sent.
			String msg=et.getText().toString().trim();
			if(msg.length()==0)
			{
				new system().alert(act,"请输入内容.");
				return;
			}
			new system().saveLog(msg);
			// Each send adds another label, so the sent messages pile up below the button while
			// the screen stays open.
			ln.addView(new t(act,"已发送:"+msg));
			et.setText("");
		}
	}
	class onclickback implements View.OnClickListener
	{
		public void onClick(View v)
		{
			finish();
		}
	}
}
