/*
 * String helpers for reading query pages. getSimpleStr reduces HTML to bare <tr>/<td> tags, getStr
 * and getArrayStr cut out the text between markers, and hpstrdo turns full-width input into ASCII.
 */
package com.landerex;

import java.util.ArrayList;
import java.util.List;

/*
 * 字符串处理
 */
public class str
{
	/*
	 * 全角字母、数字、空格转为半角, 大小写及前后空格不变
	 */
	public String hpstrdo(String s)
	{
		StringBuilder sb=new StringBuilder();
		for(char c:s.toCharArray())
		{
			// The ideographic space U+3000 is outside the full-width block, so it is mapped on its
			// own.
			if(c=='\u3000')c=' ';
			else if((c>='０'&&c<='９')||(c>='Ａ'&&c<='Ｚ')||(c>='ａ'&&c<='ｚ'))c=(char)(c-0xFEE0);
			sb.append(c);
		}
		return sb.toString();
	}
	/*
	 * 第一个 start 与其后第一个 end 之间的文字, 没有则返回 ""
	 */
	public String getStr(String s,String start,String end)
	{
		int a=s.indexOf(start);
		if(a<0)return "";
		// The search for end starts after the start text, so getStr("a[b]c","[","]") gives "b".
		a+=start.length();
		int b=s.indexOf(end,a);
		if(b<0)return "";
		return s.substring(a,b);
	}
	/*
	 * 所有 start 与 end 之间的文字
	 */
	public List<String> getArrayStr(String s,String start,String end)
	{
		List<String> list=new ArrayList<String>();
		int a=s.indexOf(start);
		while(a>-1)
		{
			a+=start.length();
			int b=s.indexOf(end,a);
			if(b<0)break;
			list.add(s.substring(a,b));
			// Searching resumes after the last end, so "<td>1</td><td>2</td>" gives ["1","2"]. A
			// start with no end after it stops the loop.
			a=s.indexOf(start,b+end.length());
		}
		return list;
	}
	/*
	 * 简化网页: 只留 <tr><td> 及其中的文字
	 */
	public String getSimpleStr(String html)
	{
		String s=html.replaceAll("[\r\n]","").replace("&nbsp;","");
		// Strips attributes from td and tr tags regardless of case, so <TR class="a"> becomes
		// <tr>. The \b keeps other tags that start with "td" out.
		s=s.replaceAll("(?i)<(/?)td\\b[^>]*>","<$1td>").replaceAll("(?i)<(/?)tr\\b[^>]*>","<$1tr>");
		// Removes every other tag but keeps its text, so <span>准驾</span>车型 becomes 准驾车型.
		s=s.replaceAll("<(?!/?t[dr]>)[^>]*>","");
		// Whitespace between tags goes; whitespace inside cell text stays.
		return s.replaceAll(">\\s+<","><");
	}
	/*
	 * 驾驶人页面的简化, 同 getSimpleStr
	 */
	public String getdriverinfoSimple(String html)
	{
		return getSimpleStr(html);
	}
}
