/*
 * Tests that drive the screens through helpers inherited from Screens, against a stub QueryServer
 * fed from stubs/records.txt. Each saves a driver, opens screens, waits for text and checks what
 * the screens show, what is shared or copied, the stored counters and which requests reached the
 * server. They cover the driver record, the failure dialogs, expanding and collapsing the
 * violation list, a driver with no violations, history without duplicates, str parsing and
 * driverwfinfo's part count.
 */
package com.landerex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.wz.wfhlist;

import java.util.Arrays;

import org.junit.Test;

import stubs.QueryServer;

public class DriverQueryTest extends Screens {
    /**
     * Name, jszh and dabh, in the order record passes them to saveDriver.
     */
    static final String[] A = {"张三", "620102198001011234", "620100123456"};

    static driverinfo record(String... d) {
        saveDriver(d[0], d[1], d[2]);
        // Opens driverinfo through the button labeled 驾驶人信息.
        return startVia(driverinfo.class, "驾驶人信息", 0);
    }

    static driverwflist violations(String... d) {
        driverinfo info = record(d);
        // The query runs asynchronously, so the test waits for the button before clicking it.
        waitFor(() -> screen(info).contains("交通违法信息查询"));
        click(info, "交通违法信息查询");
        driverwflist list = open(driverwflist.class, next(info));
        // Either heading means the list has finished loading, with or without records.
        waitFor(() -> screen(list).contains("交通违法记录") || screen(list).contains("没有交通违法记录"));
        return list;
    }

    @Test
    public void driverRecordShowsSharesCopiesCountsAndPostsIt() {
        driverinfo info = record(A);
        waitFor(() -> screen(info).contains("审验日期:"));
        String s = screen(info);
        // The title keeps its "查询(n秒)" counter text after the record appears.
        assertTrue(s, s.matches("(?s).*查询\\(\\d+秒\\).*"));
        // Each label and its value are on separate lines in the screen text.
        String[] rows = {"姓名:\n张三", "证件号码:\n620102198001011234", "档案编号:\n620100123456", "审验日期:\n2014-05-14",
            "清分日期:\n2015-05-14", "超分日期:\n--", "发证机关:\n甘A", "驾证期限:\n6年", "驾驶证有效期始:\n2010-05-14",
            "准驾车型:\nC1", "累积记分:\n6", "审验有效期止:\n2015-05-14", "驾驶证有效期止:\n2016-05-14", "补证次数:\n0", "状态:\n正常"};
        for (String r : rows) assertTrue(r, s.contains(r));

        click(info, "信息分享");
        String text = shared(next(info));
        assertTrue(text, text.contains("准驾车型:C1;") && text.contains("姓名:张三;"));
        click(info, "复制");
        assertEquals(text, clipboard());
        // Counters are stored as text, so one query reads back as "1".
        assertEquals("1", new database().getValue("query"));
        // The stat post is sent asynchronously, so the test waits until exactly one matching
        // request has arrived.
        waitFor(() -> asked("/android/driverstat.asp 6:C1:") == 1);
    }

    @Test
    public void unknownDriverOrStoppedServerShowsItsDialog() throws Exception {
        driverinfo unknown = record("王五", "620102199001011111", "620100111111");
        waitFor(() -> dialog().equals("查询失败，请确认输入驾驶员信息的正确性。"));
        assertFalse(screen(unknown).contains("审验日期:"));
        // Stopping the server forces the connection-error dialog; finally restarts it so later
        // tests still have one.
        server.stop();
        try {
            record(A);
            waitFor(() -> dialog().equals("连接服务器出现错误，请稍候再试。。。"));
        } finally {
            server = QueryServer.start("stubs/records.txt");
        }
    }

    @Test
    public void violationListCountsTotalsAndOpensSharesCopiesEachLine() {
        driverwflist list = violations(A);
        String s = screen(list);
        // The heading shows the count, then the total fine and points, then the first entry's
        // header.
        assertTrue(s, s.contains("交通违法记录[3]\n合计罚款金额:300元 扣分:0分\n[1]违法时间2013-05-14 10:20"));
        assertTrue(s.contains("违法地点:\n兰州市城关区东岗西路"));
        // Details stay collapsed until their header is clicked, and a second click on [1] hides
        // them again.
        assertFalse(s.contains("兰州市七里河区西津西路"));

        click(list, "[2]违法时间2013-09-02 08:45");
        assertTrue(screen(list).contains("兰州市七里河区西津西路"));
        click(list, "[1]违法时间2013-05-14 10:20");
        assertFalse(screen(list).contains("兰州市城关区东岗西路"));

        click(list, "信息分享");
        String text = shared(next(list));
        // With [2] expanded, the shared text starts with its fields, each written as
        // "name:value;".
        assertTrue(text, text.startsWith("档案编号:620100123456;决定书类型:简易程序处罚决定书;文书编号:620103100012388;违法时间:2013-09-02 08:45;"));
        click(list, "信息复制");
        assertEquals(text, clipboard());
    }

    @Test
    public void driverWithNoViolationsSaysSo() {
        driverwflist list = violations("李四", "62010219850505567X", "620100654321");
        assertTrue(screen(list).contains("没有交通违法记录"));
    }

    @Test
    public void historyListsStoredRecordsWithoutDoubles() {
        driverwflist list = violations(A);
        click(list, "违章历史");
        // Opening the list again re-saves the same three records; savedriverWfs skips stored
        // pairs, so the history still counts 3.
        driverwflist again = open(driverwflist.class, list.getIntent());
        waitFor(() -> screen(again).contains("交通违法记录[3]"));
        wfhlist history = open(wfhlist.class, next(list));
        String s = screen(history);
        // Each stored line shows its "|" separators as spaces.
        assertTrue(s, s.contains("违章历史[3]\n620100123456 2013-05-14 10:20 兰州市城关区东岗西路 1345 200  "));
    }

    @Test
    public void pageParsingKeepsCellTextInOrder() {
        str s = new str();
        String page = "<table>\r\n<TR class=\"a\"><td width=\"1\">审验日期</td>\n <td>&nbsp;2013-05-14 10:20</td></tr>"
            + "<tr><td><span>准驾</span>车型</td><td>C1</td></TR></table>";
        // The cut starts right after "审验日期", so the closing "</td>" of that cell is kept.
        // getSimpleStr then removes the attributes, &nbsp;, line breaks and the span.
        String data = s.getSimpleStr(s.getStr(page, "审验日期", "</table>"));
        assertEquals("</td><td>2013-05-14 10:20</td></tr><tr><td>准驾车型</td><td>C1</td></tr>", data);
        assertEquals(Arrays.asList("2013-05-14 10:20", "准驾车型", "C1"), s.getArrayStr(data, "<td>", "</td>"));
        // A missing start or a missing end both give "".
        assertEquals("", s.getStr(page, "号牌种类", "</table>"));
        assertEquals("", s.getStr(page, "审验日期", "</html>"));
    }

    @Test
    public void recordWithWrongNumberOfPartsIsRefused() {
        driverwfinfo wf = new driverwfinfo();
        // Nine parts are refused and ten are accepted by driverwfinfo, which the test expects to
        // read the blank part back as "" for 违法记分.
        assertFalse(wf.setvalue("1<#>2<#>3<#>4<#>5<#>6<#>7<#>8<#>9<#>"));
        assertTrue(wf.setvalue("1<#>2<#>3<#>4<#>5<#>6<#>7<#> <#>9<#>10<#>"));
        assertEquals("", wf.getvalue("违法记分"));
        assertFalse(new wfinfo().setvalue("1<#>2<#>3<#>4<#>5<#>6<#>7<#> <#>9<#>10<#>"));
    }
}
