/*
 * Vehicle violation list that just passes the context and vehicle id to driverwfs and adds nothing
 * of its own.
 */
package com.landerex;

import android.content.Context;

/*
 * 机动车违法信息列表
 */
public class vehwfs extends driverwfs
{
	public vehwfs(Context context,String vehicleid)
	{
		super(context,vehicleid);
	}
}
