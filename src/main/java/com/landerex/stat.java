/*
 * Static strings shared across the app, empty until main.onCreate sets them.
 */
package com.landerex;

/*
 * 统计用的用户及安装包信息, 由启动界面设置
 */
public class stat
{
	public static String userid="";
	public static String apkname="";
}
