/*
 * Saves models through DBFlow, then reads them back with generated column objects to check what
 * reached the database. setUp initialises DBFlow before each test. The first test checks that
 * saving the same object twice updates its row instead of adding a second one, and that delete
 * removes it. The second test checks that an id set before saving is kept.
 */
package com.taltalia.eye.publico.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * Models stored and read back through their own generated *_Table adapters. A plain Application
 * keeps the app's own start out of these tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ModelTableTest {

    @Before
    public void setUp() {
        // DBFlow must be initialised before any save or query, or the model calls in these tests
        // cannot reach a database.
        FlowManager.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void savingAgainUpdatesTheRowAndDeleteRemovesIt() {
        SortDevIdResult result = new SortDevIdResult("user@a", "[\"b\",\"a\"]");
        assertTrue(result.save());
        // The id is read only after the first save, because that save assigns it; the check
        // requires it to be positive.
        long id = result.getId();
        assertTrue(id > 0);

        result.setSortJsonResult("[\"a\",\"b\"]");
        // Same object with the same id, so this save changes the existing row.
        assertTrue(result.save());

        List<SortDevIdResult> rows = SQLite.select().from(SortDevIdResult.class)
                .where(SortDevIdResult_Table.account.eq("user@a")).queryList();
        // A single row for the account shows the second save did not insert a duplicate.
        assertEquals(1, rows.size());
        assertEquals(id, (long) rows.get(0).getId());
        assertEquals("[\"a\",\"b\"]", rows.get(0).getSortJsonResult());

        assertTrue(result.delete());
        // A lookup by the saved id after delete must return null.
        assertNull(SQLite.select().from(SortDevIdResult.class)
                .where(SortDevIdResult_Table.id.eq(id)).querySingle());
    }

    @Test
    public void modelWithItsOwnIdIsInsertedUnderThatId() {
        LocalReadAlarmInfo info = new LocalReadAlarmInfo();
        // The id is set before the first save, and the read below checks that the row is stored
        // under that same id.
        info.setId(42L);
        info.setAccountId("acc");
        info.setAlarmId("alarm-7");
        info.setSaveTime(1662451641927L);
        assertTrue(info.save());

        LocalReadAlarmInfo read = SQLite.select().from(LocalReadAlarmInfo.class)
                .where(LocalReadAlarmInfo_Table.alarmId.eq("alarm-7")).querySingle();
        assertEquals(42L, (long) read.getId());
        assertEquals("acc", read.getAccountId());
        assertEquals(1662451641927L, read.getSaveTime());
    }
}
