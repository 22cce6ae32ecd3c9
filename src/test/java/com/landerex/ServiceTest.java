/*
 * Covers the customer-service, help and share buttons. Each one is clicked on a form or a query
 * screen, and the started intent, the chat box, the loaded help URL or the shared text is compared
 * with fixed values.
 */
package com.landerex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.wz.openurl;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ServiceTest extends Screens {
    /**
     * The forms are typed with full-width digits, but these texts use ASCII digits, so they show
     * the fields after normalising. The vehicle text uses the default 甘A prefix and type 02.
     */
    static final String DRIVER = "姓名:张三;驾驶证号:620102198001011234;档案编号:620100123456";
    static final String VEHICLE = "号牌号码:甘A12345;号牌类别:02;车架号:1234";

    static driveradd driverForm() {
        driveradd form = form(start(), driveradd.class, "添加驾驶人", 0);
        type(form, "张三", "６２０１０２１９８００１０１１２３４", "620100123456");
        return form;
    }

    static vehicleadd vehicleForm() {
        vehicleadd form = form(start(), vehicleadd.class, "添加机动车", 0);
        type(form, "１２３４５", "1234");
        return form;
    }

    static String service(Activity a) {
        // Forms label the button "转至客服" and other screens label it "联系客服"; the text handed to chat
        // travels in the "str" extra.
        click(a, a instanceof driveradd || a instanceof vehicleadd ? "转至客服" : "联系客服");
        Intent i = next(a);
        assertEquals(chat.class.getName(), i.getComponent().getClassName());
        return i.getStringExtra("str");
    }

    @Test
    public void formsAndQueriesOpenCustomerService() {
        assertEquals(DRIVER, service(driverForm()));
        assertEquals(VEHICLE, service(vehicleForm()));
        saveDriver("张三", "620102198001011234", "620100123456");
        // The driver info screen opens chat without a "str" extra, so the value read is null.
        assertNull(service(startVia(driverinfo.class, "驾驶人信息", 0)));
    }

    @Test
    public void sendPostsTheTextAndRefusesAnEmptyBox() {
        driveradd form = driverForm();
        click(form, "转至客服");
        chat c = open(chat.class, next(form));
        EditText box = views(c, EditText.class).get(0);
        assertEquals(DRIVER, box.getText().toString());
        click(c, "发送");
        // Sending echoes the text on screen, posts it to the server as a log message and then
        // empties the box.
        assertTrue(screen(c).contains("已发送:" + DRIVER));
        waitFor(() -> asked("/android/savelog.asp " + DRIVER) == 1);
        assertEquals("", box.getText().toString());
        click(c, "发送");
        assertEquals("请输入内容.", ShadowToast.getTextOfLatestToast());
        // Occurrences are counted as the number of pieces minus one, which holds because the
        // screen text does not end with the marker. A count of one means the empty send added no
        // line.
        assertEquals(1, screen(c).split("已发送:").length - 1);
    }

    @Test
    public void helpOnEveryScreenOpensItsPage() {
        saveDriver("张三", "620102198001011234", "620100123456");
        saveVehicle("甘A", "12345", "02", "1234");
        // Driver screens share one help page, and the vehicle screens, the violation list
        // included, share the other.
        String driverHelp = "http://m.helpsite.example/help/add.asp", vehicleHelp = "http://m.vehiclehelp.example/help/add.asp";
        Object[][] screens = {{driverForm(), driverHelp}, {vehicleForm(), vehicleHelp},
            {startVia(driverinfo.class, "驾驶人信息", 0), driverHelp}, {startVia(vehicleinfo.class, "车辆信息", 0), vehicleHelp},
            {startVia(infolist.class, "违章查询", 0), vehicleHelp}};
        for (Object[] s : screens) {
            click((Activity) s[0], "帮助");
            // Help is started for a result, and the openurl screen built from that intent is
            // expected to load the page into its first WebView.
            Intent i = shadowOf((Activity) s[0]).getNextStartedActivityForResult().intent;
            WebView web = views(open(openurl.class, i), WebView.class).get(0);
            assertEquals(s[1], shadowOf(web).getLastLoadedUrl());
        }
    }

    @Test
    public void formsShareTheirNormalizedFields() {
        // The shared text is the fields' text followed directly by this suffix, with no separator
        // between them.
        String app = "甘肃违章查询http://m.helpsite.example/down/gansuwz.apk";
        driveradd d = driverForm();
        click(d, "驾驶人信息转发");
        assertEquals(DRIVER + app, shared(next(d)));
        vehicleadd v = vehicleForm();
        click(v, "车辆信息转发");
        assertEquals(VEHICLE + app, shared(next(v)));
    }
}
