/*
 * Tests the plugin's stat calls: each record reaches a trace listener, records keep their time,
 * counts merge only within a period, and an empty id or key is refused.
 */
package com.lanvelor.chat.lib.sdk;

import com.lanvelor.chat.lib.core.stat.StatManager;

import org.json.JSONArray;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StatExportTest extends PluginTestBase {

	@Test
	public void traceListenerHearsEachRecord() {
		// The listener stays registered after this call, so later records arrive on this Answer.
		Answer trace = invoke("setStatTraceListener", param());
		assertEquals(1, invoke("statRecord", param("id", "lb", "key", "a1", "value", "s")).code);
		invoke("statRecordCount", param("id", "lb", "key", "b1"));
		assertEquals(2, trace.count());
		// msg keeps the first record's text, not the text of the count record.
		assertEquals("打点 lb a1 s", trace.msg);
	}

	@Test
	public void recordsAreKeptWithTheirTime() throws Exception {
		invoke("statRecord", param("id", "x", "key", "k", "time", "1234"));
		JSONArray records = StatManager.getInstance().getRecords();
		assertEquals(1, records.length());
		assertEquals(1234, records.getJSONObject(0).getLong("time"));
		assertEquals("x", records.getJSONObject(0).getString("id"));
	}

	@Test
	public void recordCountMergesWithinThePeriodOnly() throws Exception {
		// Times 1000 and 1050 fall within the period of 100 and merge. 1200 is 200 past the first
		// time, so it starts a second record.
		invoke("statRecordCount", param("id", "c", "key", "k", "time", "1000", "period", "100"));
		invoke("statRecordCount", param("id", "c", "key", "k", "time", "1050", "period", "100"));
		invoke("statRecordCount", param("id", "c", "key", "k", "time", "1200", "period", "100"));
		// without a period the default of two minutes holds
		invoke("statRecordCount", param("id", "c", "key", "k", "time", "1300"));
		// The 1300 call merges into the 1200 record, so there are two records, each with a count
		// of 2.
		JSONArray records = StatManager.getInstance().getRecords();
		assertEquals(2, records.length());
		assertEquals(2, records.getJSONObject(0).getLong("count"));
		assertEquals(2, records.getJSONObject(1).getLong("count"));
	}

	@Test
	public void emptyIdOrKeyIsRefused() {
		assertEquals("id or key is empty", invoke("statRecord", param("id", "", "key", "k")).msg);
		assertEquals(-1, invoke("statRecordCount", param("id", "i")).code);
		// statPostRecord needs no fields and answers 1 even when nothing is set.
		assertEquals(1, invoke("statPostRecord", param()).code);
	}
}
