/*
 * Opens the vehicle record and the violation list for a saved vehicle and waits for the
 * QueryServer's answers. It then checks the shown and shared text, the dialogs for failed or empty
 * queries, and how many list and code requests were made.
 */
package com.landerex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;

public class VehicleQueryTest extends Screens {
    static infolist violations(String sf, String number, String hpzl, String engine) {
        saveVehicle(sf, number, hpzl, engine);
        return startVia(infolist.class, "违章查询", 0);
    }

    static void assertOpensServiceWithPlate(android.app.Activity a) {
        click(a, "联系客服");
        Intent i = next(a);
        assertEquals(chat.class.getName(), i.getComponent().getClassName());
        assertEquals("甘A12345", i.getStringExtra("str"));
    }

    @Test
    public void vehicleRecordShowsAndSharesTheStandInValues() {
        saveVehicle("甘A", "12345", "02", "1234");
        vehicleinfo info = startVia(vehicleinfo.class, "车辆信息", 0);
        // The record arrives in the background, so the test waits for the first label before
        // reading the screen.
        waitFor(() -> screen(info).contains("号牌种类:"));
        String s = screen(info);
        // Labels and values are separate text views, so each pair appears on two lines.
        String[] rows = {"号牌种类:\n小型汽车", "号牌号码:\n甘A12345", "发证机关:\n甘A", "机动车状态:\n正常", "抵押标记:\n未抵押",
            "检验日期:\n2014-03-10", "初次登记日期:\n2010-03-10", "保险终止日期:\n2015-03-09", "检验有效期止:\n2016-03-31"};
        for (String r : rows) assertTrue(r, s.contains(r));
        click(info, "车辆信息转发");
        String text = shared(next(info));
        // The shared text writes each pair as label:value; with no line break.
        assertTrue(text, text.contains("号牌种类:小型汽车;") && text.contains("检验有效期止:2016-03-31;"));
        assertOpensServiceWithPlate(info);
    }

    @Test
    public void unknownVehicleShowsItsDialog() {
        // For a vehicle it has no record of, the QueryServer still answers with the label table,
        // but with empty values. The screen is expected to show its failure dialog for that
        // answer.
        saveVehicle("甘A", "99999", "02", "1234");
        startVia(vehicleinfo.class, "车辆信息", 0);
        waitFor(() -> dialog().equals("查询失败，请确认车辆信息的正确性。"));
    }

    @Test
    public void violationsOfAllPagesWithTheirWordingAskedOnce() {
        infolist list = violations("甘A", "12345", "02", "1234");
        waitFor(() -> screen(list).contains("交通违法记录[5]"));
        String s = screen(list);
        assertTrue(s, s.contains("交通违法记录[5]\n合计罚款金额:700元 扣分:15分\n[1]违法时间2013-03-12 09:15"));
        assertTrue(s.contains("违法行为:\n1345机动车违反禁止标线指示的"));
        click(list, "[2]违法时间2013-06-21 18:40");
        s = screen(list);
        assertTrue(s, s.contains("违法行为:\n1625驾驶机动车违反道路交通信号灯通行的\n违法金额:\n200\n违法记分:\n6"));
        // The QueryServer sends three violations a page, so five records take (5+2)/3 = 2 list
        // requests; the code lookups number four.
        assertEquals(2, asked("getVehicleVioList"));
        assertEquals(4, asked("getWfxwList"));
        assertOpensServiceWithPlate(list);

        infolist again = open(infolist.class, list.getIntent());
        waitFor(() -> screen(again).contains("交通违法记录[5]"));
        assertTrue(screen(again).contains("违法行为:\n1345机动车违反禁止标线指示的"));
        // Opening the list again repeats the two page requests but adds no code lookups, so code
        // details are not fetched a second time.
        assertEquals(4, asked("getVehicleVioList"));
        assertEquals(4, asked("getWfxwList"));
    }

    @Test
    public void vehicleWithNoViolationsShowsTheServersText() {
        violations("甘B", "54321", "01", "5678");
        // When there are no matching records, the server's page carries "未找到相关记录" instead of a
        // table, and the dialog is expected to start with that text.
        waitFor(() -> dialog().startsWith("未找到相关记录"));
    }
}
