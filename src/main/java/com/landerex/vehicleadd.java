/*
 * Lets the user enter or edit a vehicle's plate type, province prefix, plate number and engine
 * number, then stores it in the r_vehicle table. onCreate builds the screen through init, which
 * also fills the fields from the starting Intent when that Intent carries an "id" extra. Every
 * action that stores data goes through save(). save() validates the fields, runs an update or an
 * insert, and keeps id and vehicleData in step with the stored row. The share and customer-service
 * buttons only build a text summary from the current field values.
 */
package com.landerex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.gansuwz.R;
import com.wz.newb;
import com.wz.openurl;

public class vehicleadd extends Activity {
	/**
	 * Row id of the record being edited. Empty means a new vehicle. After the first successful
	 * insert it holds the new row's id, so later saves update that row instead of inserting again.
	 */
	private String id = "";
	/**
	 * Full plate, province prefix plus number, as read from the Intent when editing.
	 */
	private String hphm ="";
	private String engine = "";
	private String zs = "";
	private ScrollView scrollview= null;
	private LinearLayout contentLayout = null;
	private hpzl plateTypePicker = null;
	private sf provincePicker = null;
	private vehicle vehicleData = new vehicle();
	/**
	 * Used as the engine row's label and inside the validation alerts and the shared summary text.
	 */
	private String engineLabelText = "车架号";
	private String identCodeLabelText ="";
	private Activity act = this;
	private EditText plateNumberEdit = null;
	private EditText engineEdit = null;
	private EditText identCodeEdit = null;
	/**
	 * Label and input both use weight 1 in a horizontal row, so each takes half of the row's
	 * width.
	 */
	private  LinearLayout.LayoutParams fillParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
			LinearLayout.LayoutParams.FILL_PARENT, 1.0f);
	private  LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
			LinearLayout.LayoutParams.FILL_PARENT, 1.0f);
	private LinearLayout.LayoutParams lpLineAdd = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.FILL_PARENT,
			LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before init runs, since every row and button added there uses these params.
		lpLineAdd.setMargins(4, 4, 4, 4);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.vehicleadd);
		contentLayout = (LinearLayout)findViewById(R.id.lnvehicleadd);
		// Created with this activity before init runs; save() later only uses the no-argument
		// constructor.
		new database(this);
		init();
	}
	/**
	 * Runs the system helpers over the three inputs before their text is read; save and both
	 * summary builders call this first.
	 */
	public void predo(){
		new system().strpre(plateNumberEdit);
		new system().strpre2(engineEdit);
		new system().strpre(identCodeEdit);
	}
	public void init(){

		// Must be set here, before the identification-code row builds its label from it.
		identCodeLabelText = "车辆识别代号(后4位)";
		
		RelativeLayout rltitle = (RelativeLayout)findViewById(R.id.rlvehicleaddmaintitle);
		// The title buttons share the screen width: back and help each take a quarter and save
		// takes the centre half. On a 480-pixel screen that is 120, 120 and 240.
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(new system().getScreenWidth(act)/4,LinearLayout.LayoutParams.FILL_PARENT);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		newb newbback = new newb(act,"返回",1);
		rltitle.addView(newbback,rlp);
		newbback.setOnClickListener(new onclickexit());
		
		RelativeLayout.LayoutParams rlpright = new RelativeLayout.LayoutParams(new system().getScreenWidth(act)/4,LinearLayout.LayoutParams.FILL_PARENT);
		rlpright.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		rlpright.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		newb newbhelp = new newb(act,"帮助",2);
		rltitle.addView(newbhelp,rlpright);
		newbhelp.setOnClickListener(new onclickhelp());
		
		RelativeLayout.LayoutParams rlpcenter = new RelativeLayout.LayoutParams(new system().getScreenWidth(act)/2,LinearLayout.LayoutParams.FILL_PARENT);
		rlpcenter.addRule(RelativeLayout.CENTER_HORIZONTAL);
		rlpcenter.addRule(RelativeLayout.CENTER_VERTICAL);
		newb buttoncenter = new newb(act,"保存",3);
		rltitle.addView(buttoncenter,rlpcenter);
		buttoncenter.setOnClickListener(new onclicksave());
		
		fillParams.setMargins(0, 0, 0, 0);
		
		contentLayout.addView(new addgg(act));
		// Line 1: plate type
		LinearLayout plateTypeLine = new LinearLayout(this);
		plateTypeLine.addView(new t(act,"号牌类别"),labelParams );
		plateTypePicker = new hpzl(act);
		// The province picker is created here but placed in the plate-number row, to the left of
		// the number field.
		provincePicker = new sf(act);
		plateTypeLine.addView(plateTypePicker, fillParams);

		
		// Line 2: plate number
		LinearLayout plateNumberLine = new LinearLayout(this);
		plateNumberEdit = new EditText(this);
		plateNumberEdit.setTextSize(20);
		LinearLayout plateInputLayout = new LinearLayout(act);
		plateInputLayout.addView(provincePicker, labelParams);
		plateNumberEdit.setText("");
		plateInputLayout.addView(plateNumberEdit, fillParams);
		plateNumberLine.addView(plateInputLayout, fillParams);
		
		// Line 3:engine number
		engineEdit = new EditText(this);
		engineEdit.setTextSize(20);
		LinearLayout engineLine = new LinearLayout(this);
		engineLine.addView(new t(act,engineLabelText),labelParams);
		engineLine.addView(engineEdit, fillParams);
		
		// Line 4: identification code
				identCodeEdit = new EditText(this);
				identCodeEdit.setTextSize(20);
				LinearLayout identCodeLine = new LinearLayout(this);
				identCodeLine.addView(new t(act,identCodeLabelText),labelParams);
				identCodeLine.addView(identCodeEdit, fillParams);
		
		

		LinearLayout blankLine = new LinearLayout(this);	
		Intent it = act.getIntent();
		id = it.getStringExtra("id");
		// An "id" extra marks an edit. The stored province and number are joined, then split again
		// at two characters: "甘A" and "12345" give "甘A12345", shown as "12345" in the field and
		// "甘A" in the picker.
		if(id != null){
			hphm = it.getStringExtra("hphm");
			hphm = it.getStringExtra("sf") + hphm;
			engine = it.getStringExtra("engine");
			zs = it.getStringExtra("zs");
			plateNumberEdit.setText(hphm.substring(2));
			engineEdit.setText(engine);
			identCodeEdit.setText(zs);
			provincePicker.setValue(hphm.substring(0,2));
			plateTypePicker.setValue(it.getStringExtra("hpzl"));
		} else{
			// Normalised from null to empty so that save() takes the insert path.
			id = "";
			provincePicker.setValue("甘A");
		}
		
		LinearLayout lninputLayout = new LinearLayout(act);
		lninputLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.addbg));
		lninputLayout.setOrientation(LinearLayout.VERTICAL);
		lninputLayout.addView(plateTypeLine,fillParams);
		lninputLayout.addView(new line(act),lpLineAdd);
		lninputLayout.addView(plateNumberLine,fillParams);
		lninputLayout.addView(new line(act),lpLineAdd);
		// Only the type, number and engine rows are placed in the bordered block.
		lninputLayout.addView(engineLine);
		contentLayout.addView(lninputLayout,lpLineAdd);
		contentLayout.addView(blankLine,lpLineAdd);
		newbutton buttonquery = new newbutton(this,"立即查询");
		contentLayout.addView(buttonquery,lpLineAdd);
		buttonquery.setOnClickListener(new onclickquery());
		newbutton buttonsave = new newbutton(this,"保存信息");
		contentLayout.addView(buttonsave,lpLineAdd);
		buttonsave.setOnClickListener(new onclicksave());
		newbutton tjbutton = new newbutton(this,"车辆信息转发");
		contentLayout.addView(tjbutton,lpLineAdd);
		tjbutton.setOnClickListener(new onclickTj());
		newbutton buttonkf = new newbutton(this,"转至客服");
		contentLayout.addView(buttonkf,lpLineAdd);
		buttonkf.setOnClickListener(new onclickconvertkf());

		contentLayout.addView(new text(act,getResources().getString(R.string.addinfo)),lpLineAdd);
		
	}
	/**
	 * Shares the plate, type and engine number as plain text through the system chooser, followed
	 * by the app name and update link from resources.
	 */
	class onclickTj implements View.OnClickListener {
		public void onClick(View v) {
			predo();
			String s = "号牌号码:"+ provincePicker.getValue()+plateNumberEdit.getText() + 
					 ";号牌类别:"+plateTypePicker.getValue() + "" +
					";"+engineLabelText+":"+engineEdit.getText();
			
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			
			intent.putExtra(Intent.EXTRA_SUBJECT, "");
			intent.putExtra(Intent.EXTRA_TEXT, s+getResources().getString(R.string.app_name)+getResources().getString(R.string.updateurl));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(Intent.createChooser(intent, getTitle()));
		}
	}
	/**
	 * Opens the chat screen with the same summary text under the "str" extra.
	 */
	class onclickconvertkf implements View.OnClickListener {
		public void onClick(View v) {
			predo();
			String s = "号牌号码:"+ provincePicker.getValue()+plateNumberEdit.getText() + 
					 ";号牌类别:"+plateTypePicker.getValue() + "" +
					";"+engineLabelText+":"+engineEdit.getText();
			Intent it = new Intent();
			it.putExtra("str",s);
			it.setClass(act, chat.class);
			act.startActivity(it);
		}
	}
	class onclickexit implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			finish();
		}
		
	}
	class onclickhelp implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(act,openurl.class);
			intent.putExtra("url", "http://m.vehiclehelp.example/help/add.asp");
			act.startActivityForResult(intent, 1);
		}
		
	}
	/**
	 * Saves first and opens the result list only when save() succeeds. "hphm" carries the full
	 * plate with its province prefix, not the bare number.
	 */
	class onclickquery implements View.OnClickListener {
		public void onClick(View v) {
			if(save()) {
				Intent it = new Intent();
				it.putExtra("id", vehicleData.id);
				it.putExtra("sf", vehicleData.sf);
				it.putExtra("hpzl", vehicleData.hpzl);
				it.putExtra("zs" , vehicleData.zs);
				it.putExtra("hphm",vehicleData.号牌号码);
				it.putExtra("engine",vehicleData.engine);
				it.setClass(act,infolist.class);
				act.startActivity(it);
			}
		}
	}
	/**
	 * Hands result code 1 back to the calling screen and closes only after a successful save. A
	 * failed check keeps the screen open with its alert.
	 */
	class onclicksave implements View.OnClickListener {
		public void onClick(View v) {
			if(save()) {
				Intent it = new Intent();
				setResult(1,it);
				finish();
			}
		}
	}
	class onclickCancle implements View.OnClickListener {
		public void onClick(View v) {
			finish();
		}
	}
	/**
	 * Returns true once both checks pass and the update or insert has been issued. On a failed
	 * check it shows an alert and stores nothing. The plate number must be exactly 5 characters,
	 * e.g. "12345", and the engine number at least 4. Both are counted after predo() but before
	 * trimming.
	 */
	public boolean save() {
		boolean b = false;
		predo();
		if(plateNumberEdit.getText().length() != 5) {
			new system().alert(act,"号牌号码填写不正确.");
			
		}else if(engineEdit.getText().length() < 4)
			new system().alert(act,engineLabelText+"填写不正确，重新填写。");
		else {
			String d_number = plateNumberEdit.getText().toString().trim().toUpperCase();
			String d_engine = engineEdit.getText().toString().trim().toUpperCase();
			String d_zs = identCodeEdit.getText().toString().trim().toUpperCase();
			String d_sf = provincePicker.getValue();
			String d_hpzl = plateTypePicker.getValue();
			vehicleData.id = id;
			vehicleData.hphm = d_number;
			vehicleData.sf = d_sf;
			vehicleData.engine = d_engine;
			vehicleData.hpzl = d_hpzl;
			// The full plate is the province value followed by the number, e.g. "甘A" + "12345".
			// The insert path looks up the new row by this value.
			vehicleData.号牌号码 = vehicleData.sf + vehicleData.hphm;
			// quotes in the values are doubled so they stay inside the SQL literals
			if(id.length() > 0 ) {
				//update 
				String sql = "update r_vehicle set d_sf='"+sqlText(d_sf)+"',d_hpzl='"+sqlText(d_hpzl)+"',d_number='"+d_number.toUpperCase().replace("'", "''")+"',d_eng='"+
				d_engine.replace("'", "''")+"' where id="+Long.parseLong(id.trim());
				new database().exec(sql);
				new system().alert(act,"修改成功");
			}else {
				String sql = "insert into r_vehicle(d_hpzl,d_sf,d_number,d_eng)values('"+sqlText(d_hpzl)+"','"+sqlText(d_sf)+"','"+d_number.toUpperCase().replace("'", "''")
				+"','"+d_engine.replace("'", "''")+"')";
				new database().exec(sql);
				// The insert yields no id, so the row is read back by its full plate to learn it.
				// vehicleData is replaced by the loaded object and id is taken from it, which
				// turns later saves into updates.
				vehicleData = new database().getonevehicle(vehicleData.号牌号码);
				id = vehicleData.id;
				new system().alert(act,"保存成功");
			}
			// Marks the log entry as a save before the vehicle is handed to saveLog.
			vehicleData.detail = "save";
			new system().saveLog(vehicleData);
			b = true;
		}
		return b;
	}
	/**
	 * Doubles each single quote, so O'K becomes O''K; null passes through unchanged.
	 */
	private static String sqlText(String value) {
		return value == null ? null : value.replace("'", "''");
	}
}
