/*
 * A spinner whose shown labels may differ from the values it reports. The public constructor uses
 * fourteen plate prefixes as both, while subclasses such as hpzl pass separate names. getValue
 * maps the selected position into values, and setValue selects the matching value.
 */
package com.landerex;

import android.app.Activity;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.Arrays;

/*
 * 号牌省份简称选择, 如 甘A
 */
public class sf extends Spinner
{
	/**
	 * Must have the same length and order as the names shown, because a position indexes straight
	 * into this array.
	 */
	private String[] values;

	public sf(Activity act)
	{
		this(act,null,new String[]{"甘A","甘B","甘C","甘D","甘E","甘F","甘G","甘H","甘J","甘K","甘L","甘M","甘N","甘P"});
	}
	/*
	 * names 为显示的文字, 为空时显示 values
	 */
	protected sf(Activity act,String[] names,String[] values)
	{
		super(act);
		this.values=values;
		ArrayAdapter<String> adapter=new ArrayAdapter<String>(act,android.R.layout.simple_spinner_item,names==null?values:names);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		this.setAdapter(adapter);
	}
	public String getValue()
	{
		return values[this.getSelectedItemPosition()];
	}
	public void setValue(String value)
	{
		// An unknown value leaves the selection unchanged; with duplicates, the first match is
		// chosen.
		int i=Arrays.asList(values).indexOf(value);
		if(i>-1)this.setSelection(i);
	}
}
