/*
 * Parses one violation record, given as values separated by "<#>" in the order of field, into a
 * map keyed by those labels. It then turns the record back into display or storage strings.
 * setvalue must succeed first: cols stays 0 until then, so getSaveValue and allValue return ""
 * before it.
 */
package com.landerex;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class driverwfinfo
{
  public int cols=0;
  public String field[]={"档案编号", "决定书类型", "文书编号", "违法时间", "违法地点", "违法行为", "违法金额", "违法记分", "交款标记", "处理机关"};
  private Map<String, String>map = new HashMap<String, String>();
 
  public boolean setvalue(String value)
  {
	cols=field.length;
	
    // String.split drops trailing empty parts, so "a<#>b<#>" yields two values; a record whose
    // last columns are empty therefore fails the length check and returns false.
    String vals[]=value.split("<#>");
    Log.d("test1",field.length+":"+vals.length);
    if (field.length==vals.length)
    {
      for (int i=0;i<vals.length;i++)
      {
        String sval=vals[i].trim();
        map.put(field[i], sval);
      }
      return true;
    }
    return false;
  }
  
	 public String getsavevaluestr()
	  {
			return map.get("档案编号")+"|"+map.get("违法时间")+"|"+
			map.get("违法地点")+"|"+map.get("违法行为")+"|"+map.get("违法金额")+"|"+map.get("违法记分")+"|";    
	  }
  
  public String getname(int i)
  {
    return field[i];
  }
  
  public String getvalue(int i)
  {
    return map.get(field[i]).toString();
  }
  
  public String getvalue(String name)
  {
    return map.get(name).toString();
  }
  
  public String getSaveValue()
  {
	  StringBuilder values=new StringBuilder();
    for (int i=0;i<cols;i++)
    {
      values.append(getvalue(i)+"<#>");
    }
    return values.toString();
  }
  
  public String allValue()
  { 
   StringBuilder values=new StringBuilder();
   for (int i=0;i<cols;i++)
   {
    values.append(getname(i)+":"+getvalue(i)+";");
   }
   return values.toString();
  }
  
}
