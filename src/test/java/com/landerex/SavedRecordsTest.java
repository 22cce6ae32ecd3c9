/*
 * Drives the driver and vehicle add and edit forms from the start screen. After each save it
 * checks the toast, the rows in the app's SQLite file, the start screen's list and the log
 * requests that the QueryServer records. The boundary cases type values one step past each length
 * limit and expect the save to be refused with nothing stored.
 */
package com.landerex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SavedRecordsTest extends Screens {
    /** The table's rows, one a line, columns joined by "|". */
    static String rows(String table) {
        // Flags 0 open the file read-write without creating it, so this relies on the app having
        // created gansuwz.db already. A null column would print as "null".
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app().getDatabasePath("gansuwz.db").getPath(), null, 0);
        Cursor c = db.rawQuery("select * from " + table + " order by id", null);
        StringBuilder sb = new StringBuilder();
        while (c.moveToNext()) {
            for (int i = 0; i < c.getColumnCount(); i++) sb.append(i > 0 ? "|" : "").append(c.getString(i));
            sb.append('\n');
        }
        c.close();
        db.close();
        return sb.toString();
    }

    /**
     * The form must have finished with the given result code, 2 for drivers and 1 for vehicles in
     * these tests. The result is then handed to main with the form's own intent, so main reacts as
     * if the form had closed; the screen checks that follow depend on this.
     */
    static void backTo(main m, Activity form, int code) {
        assertTrue(form.isFinishing());
        assertEquals(code, shadowOf(form).getResultCode());
        shadowOf(m).receiveResult(form.getIntent(), code, new Intent());
    }

    @Test
    public void addDriverStoresTrimmedUpperCaseRowAndListsIt() {
        main m = start();
        driveradd form = form(m, driveradd.class, "添加驾驶人", 0);
        // The trailing space and the lower-case x are typed on purpose: the expected row shows
        // them stored trimmed and upper-cased.
        type(form, "李四 ", "62010219850505567x", "620100654321");
        click(form, "保存");
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1|李四|62010219850505567X|620100654321\n", rows("r_driver"));
        backTo(m, form, 2);
        assertTrue(screen(m).contains("李四"));
        // The log request is sent in the background, so the test polls the server's request list
        // instead of checking it once.
        waitFor(() -> asked("/android/savelog.asp gansuwz:李四:62010219850505567X:620100654321") == 1);
    }

    @Test
    public void driverChecksStopTheSaveAtTheirBoundaries() {
        driveradd form = form(start(), driveradd.class, "添加驾驶人", 0);
        // Each case is one step over a limit: a 1-character name, a 16-character licence and an
        // 11-digit file number. The third case's 15-character licence gets past the licence check,
        // so licences of 15 and 18 characters pass and 16 does not.
        String[][] cases = {
            {"李", "62010219850505567X", "620100654321", "姓名填写不正确."},
            {"李四", "6201021985050556", "620100654321", "驾驶证号填写不正确."},
            {"李四", "620102198505055", "62010065432", "档案编号填写不正确"},
        };
        for (String[] c : cases) {
            // The same form is reused for every case, and each case retypes all three boxes so
            // that no value carries over.
            type(form, c[0], c[1], c[2]);
            click(form, "保存");
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        assertFalse(form.isFinishing());
        assertEquals("", rows("r_driver"));
    }

    @Test
    public void editDriverUpdatesItsRow() {
        saveDriver("张三", "620102198001011234", "620100123456");
        main m = start();
        driveradd form = form(m, driveradd.class, "修改", 0);
        assertEquals("张三", views(form, EditText.class).get(0).getText().toString());
        // Only the first box is retyped; the other boxes keep the values that the edit intent
        // loaded.
        type(form, "张三丰");
        click(form, "保存");
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1|张三丰|620102198001011234|620100123456\n", rows("r_driver"));
        backTo(m, form, 2);
        assertTrue(screen(m).contains("张三丰"));
    }

    @Test
    public void addVehicleStoresItReadsItBackAndListsIt() {
        main m = start();
        vehicleadd form = form(m, vehicleadd.class, "添加机动车", 0);
        assertEquals("甘A", views(form, sf.class).get(1).getValue());
        views(form, sf.class).get(1).setSelection(1);
        views(form, hpzl.class).get(0).setSelection(0);
        type(form, "54321", "5678");
        click(form, "保存");
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // The expected row lists the id, then the values in the order that saveVehicle names its
        // columns, so the two selections end up stored as 01 and 甘B.
        assertEquals("1|01|甘B|54321|5678\n", rows("r_vehicle"));
        backTo(m, form, 1);
        assertTrue(screen(m).contains("甘B54321"));
        waitFor(() -> asked("/android/savelog.asp gansuwz:甘B54321:01:5678:save") == 1);
    }

    @Test
    public void vehicleChecksStopTheSaveAtTheirBoundaries() {
        vehicleadd form = form(start(), vehicleadd.class, "添加机动车", 0);
        // Numbers of 4 and 6 characters are refused, and so is a 3-character engine value; 5 and 4
        // characters pass elsewhere in this class.
        String[][] cases = {{"1234", "5678", "号牌号码填写不正确."}, {"123456", "5678", "号牌号码填写不正确."},
            {"12345", "567", "车架号填写不正确，重新填写。"}};
        for (String[] c : cases) {
            type(form, c[0], c[1]);
            click(form, "保存");
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        assertEquals("", rows("r_vehicle"));
    }

    @Test
    public void queryNowSavesFirstThenOpensTheViolationList() {
        saveVehicle("甘A", "11111", "02", "9999");
        vehicleadd form = form(start(), vehicleadd.class, "添加机动车", 0);
        type(form, "12345", "1234");
        // "立即查询" saves before it leaves the form. Row 1 already exists, so the new row gets id 2,
        // and the started infolist intent carries that id and the full plate.
        click(form, "立即查询");
        Intent i = next(form);
        assertEquals(infolist.class.getName(), i.getComponent().getClassName());
        assertEquals("2", i.getStringExtra("id"));
        assertEquals("甘A12345", i.getStringExtra("hphm"));
        assertTrue(rows("r_vehicle").endsWith("2|02|甘A|12345|1234\n"));
        // After that save the form is editing row 2, so a second save reports an edit and leaves
        // two rows, not three.
        click(form, "保存");
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1|02|甘A|11111|9999\n2|02|甘A|12345|1234\n", rows("r_vehicle"));
    }

    @Test
    public void editVehicleOpensWithItsValuesAndUpdatesItsRow() {
        saveVehicle("甘B", "54321", "01", "5678");
        main m = start();
        vehicleadd form = form(m, vehicleadd.class, "修改", 0);
        assertEquals("甘B", views(form, sf.class).get(1).getValue());
        assertEquals("01", views(form, hpzl.class).get(0).getValue());
        assertEquals("54321", views(form, EditText.class).get(0).getText().toString());
        type(form, "54321", "8765");
        click(form, "保存");
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1|01|甘B|54321|8765\n", rows("r_vehicle"));
        backTo(m, form, 1);
    }

    @Test
    public void fullWidthInputIsRewrittenBeforeTheChecks() {
        vehicleadd form = form(start(), vehicleadd.class, "添加机动车", 0);
        // Full-width characters are turned into ASCII in the boxes before the checks run. The box
        // keeps "ab12", while the stored engine value is upper-cased to "AB12".
        type(form, "ＡＢ１２３", "ａｂ１２");
        click(form, "保存");
        assertEquals("AB123", views(form, EditText.class).get(0).getText().toString());
        assertEquals("ab12", views(form, EditText.class).get(1).getText().toString());
        assertEquals("1|02|甘A|AB123|AB12\n", rows("r_vehicle"));
    }

    @Test
    public void getonevehicleFindsTheNewestRowOfTheFullPlate() {
        saveVehicle("甘A", "12345", "02", "1111");
        saveVehicle("甘B", "12345", "01", "2222");
        saveVehicle("甘B", "12345", "01", "3333");
        // Three rows are saved with ids 1 to 3, and two of them share 甘B12345; the expected result
        // is the later one, id 3. A plate with no row gives back an object whose id text is empty
        // rather than null.
        vehicle v = new database().getonevehicle("甘B12345");
        assertEquals("3|甘B|01|12345|3333|甘B12345", v.id + "|" + v.sf + "|" + v.hpzl + "|" + v.hphm + "|" + v.engine + "|" + v.号牌号码);
        assertEquals("", new database().getonevehicle("甘C12345").id);
    }
}
