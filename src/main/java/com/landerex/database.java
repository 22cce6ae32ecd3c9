/*
 * Wraps one SQLite file through a static connection that every instance shares. The Context
 * constructor opens it, and helper creates the five tables when the file is first made. The
 * no-argument constructor only reuses that connection, so a Context instance (main makes one at
 * start) must come first. Vehicle and driver rows are mapped into objects, r_value holds
 * name/value counters, r_wfs keeps violation lines per bh without duplicates, and r_dm caches code
 * descriptions fetched over http.
 */
package com.landerex;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/*
 * 本地数据库: 驾驶人、机动车、设置及统计、违法记录、违法代码
 */
public class database
{
	private static final String NAME="gansuwz.db";
	/**
	 * Static so every database instance uses the same connection; it stays null until the Context
	 * constructor has run once.
	 */
	private static SQLiteDatabase db=null;

	/*
	 * 打开数据库, 供整个程序使用; 已打开同一个数据库文件时不再打开
	 */
	public database(Context context)
	{
		// Opens only when nothing is open yet or the open file's path differs from this context's
		// database path. The helper gets the application context, not the activity.
		if(db==null||!db.getPath().equals(context.getDatabasePath(NAME).getPath()))
			db=new helper(context.getApplicationContext()).getWritableDatabase();
	}
	public database()
	{
	}
	public void exec(String sql)
	{
		db.execSQL(sql);
	}
	/*
	 * 按完整号牌号码(省份+号码)取最新的一辆
	 */
	public vehicle getonevehicle(String hphm)
	{
		// Matches the concatenated province and number, so sf "甘A" plus d_number "12345" matches
		// hphm "甘A12345". The highest id wins, and no match returns a new vehicle whose fields are
		// all "".
		List<vehicle> list=getvehicles("where d_sf||d_number=? order by id desc limit 1",new String[]{hphm});
		return list.size()>0?list.get(0):new vehicle();
	}
	public List<vehicle> getvehicles()
	{
		return getvehicles("order by id",null);
	}
	private List<vehicle> getvehicles(String where,String[] args)
	{
		List<vehicle> list=new ArrayList<vehicle>();
		// The where text is appended right after the table name, so it must start with a clause
		// keyword such as "where" or "order by".
		Cursor c=db.rawQuery("select id,d_sf,d_hpzl,d_number,d_eng from r_vehicle "+where,args);
		while(c.moveToNext())
		{
			vehicle v=new vehicle();
			v.id=c.getString(0);
			v.sf=c.getString(1);
			v.hpzl=c.getString(2);
			v.hphm=c.getString(3);
			v.engine=c.getString(4);
			// The full plate is rebuilt from the two columns; it is not a stored column.
			v.号牌号码=v.sf+v.hphm;
			list.add(v);
		}
		c.close();
		return list;
	}
	public List<driver> getdrivers()
	{
		List<driver> list=new ArrayList<driver>();
		Cursor c=db.rawQuery("select id,name,jszh,dabh from r_driver order by id",null);
		while(c.moveToNext())
		{
			driver d=new driver();
			d.id=c.getString(0);
			d.name=c.getString(1);
			d.jszh=c.getString(2);
			d.dabh=c.getString(3);
			list.add(d);
		}
		c.close();
		return list;
	}
	public String getValue(String name)
	{
		Cursor c=db.rawQuery("select value from r_value where name=?",new String[]{name});
		// A missing name gives "", the same result as a stored empty value.
		String value=c.moveToFirst()?c.getString(0):"";
		c.close();
		return value;
	}
	public void setValue(String name,String value)
	{
		// Because name is the primary key, "insert or replace" overwrites an existing value
		// instead of adding a second row.
		db.execSQL("insert or replace into r_value(name,value)values(?,?)",new Object[]{name,value});
	}
	/*
	 * 统计: 查询次数、失败次数、违法记录条数
	 */
	public void addquery()
	{
		add("query",1);
	}
	public void addfail()
	{
		add("fail",1);
	}
	public void addwfs(int n)
	{
		add("wfs",n);
	}
	private void add(String name,int n)
	{
		String value=getValue(name);
		// Read-modify-write on a text value, with a missing or empty value counting as 0. For
		// example, stored "4" plus 1 is written back as "5", and addwfs(3) on a missing "wfs"
		// writes "3".
		setValue(name,String.valueOf((value.length()>0?Integer.parseInt(value):0)+n));
	}
	/*
	 * 保存驾驶人违法记录, 已有的不重复保存, 新的上传
	 */
	public void savedriverWfs(int bh,List<driverwfinfo> wfs,String apkname)
	{
		for(driverwfinfo wf:wfs)
		{
			String info=wf.getsavevaluestr();
			// A line is skipped only when the same bh and info text are already stored. Repeated
			// queries therefore insert and log each record once, prefixed with apkname.
			Cursor c=db.rawQuery("select id from r_wfs where bh=? and info=?",new String[]{String.valueOf(bh),info});
			boolean saved=c.moveToFirst();
			c.close();
			if(!saved)
			{
				db.execSQL("insert into r_wfs(bh,info)values(?,?)",new Object[]{String.valueOf(bh),info});
				new system().saveLog(apkname+":"+info);
			}
		}
	}
	public List<String> getdriverWfs(int bh)
	{
		List<String> list=new ArrayList<String>();
		Cursor c=db.rawQuery("select info from r_wfs where bh=? order by id",new String[]{String.valueOf(bh)});
		while(c.moveToNext())list.add(c.getString(0));
		c.close();
		return list;
	}
	/*
	 * 违法代码的说明, 本地没有时向服务器查询并保存
	 */
	public wfdm getdm(String code)
	{
		Cursor c=db.rawQuery("select info from r_dm where code=?",new String[]{code});
		// The local cache is tried first, and only on a miss is the server asked.
		String info=c.moveToFirst()?c.getString(0):null;
		c.close();
		if(info==null)
		{
			info=new http().getdm(code);
			// Only non-empty answers are cached, so an empty answer is asked again on the next
			// call.
			if(info.length()>0)db.execSQL("insert into r_dm(code,info)values(?,?)",new Object[]{code,info});
		}
		wfdm dm=new wfdm();
		// The info text is split on "<#>" and only the third part becomes xw, so "a<#>b<#>c" gives
		// xw "c". With fewer than three parts, xw stays "".
		String vals[]=info.split("<#>");
		if(vals.length>2)dm.xw=vals[2];
		return dm;
	}

	class helper extends SQLiteOpenHelper
	{
		helper(Context context)
		{
			// Schema version 1; onUpgrade is empty, so the tables keep the layout made in
			// onCreate.
			super(context,NAME,null,1);
		}
		@Override
		public void onCreate(SQLiteDatabase d)
		{
			// Each id autoincrements, so "order by id" in the reads above returns rows in
			// insertion order.
			d.execSQL("create table r_driver(id INTEGER PRIMARY KEY AUTOINCREMENT,name,jszh,dabh)");
			d.execSQL("create table r_vehicle(id INTEGER PRIMARY KEY AUTOINCREMENT,d_hpzl,d_sf,d_number,d_eng)");
			d.execSQL("create table r_value(name PRIMARY KEY,value)");
			d.execSQL("create table r_wfs(id INTEGER PRIMARY KEY AUTOINCREMENT,bh,info)");
			d.execSQL("create table r_dm(code PRIMARY KEY,info)");
		}
		@Override
		public void onUpgrade(SQLiteDatabase d,int oldVersion,int newVersion)
		{
		}
	}
}
