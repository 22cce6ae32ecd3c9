/*
 * Checks where the start screen leads once one vehicle and one driver are saved. It reads the
 * listed texts, clicks each row's buttons and compares the started intent's target class and
 * extras. The edit buttons are checked through startActivityForResult together with their request
 * codes.
 */
package com.landerex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.wz.newb;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

public class MainTest extends Screens {
    /**
     * Extras are compared as one string of key=value; pairs with the keys in sorted order, so
     * {hphm=甘A12345, engine=1234} gives "engine=1234;hphm=甘A12345;". A null value would print as
     * "null", so "zs=" in the expectations means a value whose text is empty.
     */
    static void assertOpens(Intent i, Class<?> c, String extras) {
        assertEquals(c.getName(), i.getComponent().getClassName());
        Bundle b = i.getExtras();
        StringBuilder sb = new StringBuilder();
        for (String k : new java.util.TreeSet<>(b.keySet())) sb.append(k).append('=').append(b.get(k)).append(';');
        assertEquals(extras, sb.toString());
    }

    @Test
    public void eachSavedRowOpensItsScreensWithItsExtras() {
        saveVehicle("甘A", "12345", "02", "1234");
        saveDriver("张三", "620102198001011234", "620100123456");
        main m = start();
        String screen = screen(m);
        for (String s : new String[] {"添加机动车", "添加驾驶人", "甘A12345", "张三"}) assertTrue(screen, screen.contains(s));

        click(m, "违章查询");
        assertOpens(next(m), infolist.class, "engine=1234;hphm=甘A12345;hpzl=02;id=1;sf=甘A;zs=;");
        click(m, "车辆信息");
        assertOpens(next(m), vehicleinfo.class, "engine=1234;hphm=甘A12345;hpzl=02;");
        click(m, "驾驶人信息");
        assertOpens(next(m), driverinfo.class, "dabh=620100123456;id=1;jszh=620102198001011234;name=张三;");

        // The vehicle row's edit button comes before the driver's in view order, hence get(0) with
        // request code 1 and get(1) with request code 2.
        buttons(m, "修改").get(0).performClick();
        IntentForResult edit = shadowOf(m).getNextStartedActivityForResult();
        assertEquals(1, edit.requestCode);
        // The query intents carry the full plate, but the vehicle edit intent carries hphm as the
        // number alone, 12345, with 甘A under the sf key.
        assertOpens(edit.intent, vehicleadd.class, "engine=1234;hphm=12345;hpzl=02;id=1;sf=甘A;zs=;");
        buttons(m, "修改").get(1).performClick();
        edit = shadowOf(m).getNextStartedActivityForResult();
        assertEquals(2, edit.requestCode);
        assertOpens(edit.intent, driveradd.class, "dabh=620100123456;id=1;jszh=620102198001011234;name=张三;");

        click(m, "添加机动车");
        assertEquals(vehicleadd.class.getName(), shadowOf(m).getNextStartedActivityForResult().intent.getComponent().getClassName());
        click(m, "添加驾驶人");
        assertEquals(driveradd.class.getName(), shadowOf(m).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
