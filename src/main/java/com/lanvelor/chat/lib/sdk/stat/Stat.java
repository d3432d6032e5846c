/*
 * Static front for event statistics: every call forwards to the shared StatManager singleton and
 * catches any Throwable, printing its stack trace, so a failing stat call never reaches the
 * caller. Overloads fill in defaults and funnel into one record and one recordCount method, which
 * then report a readable line to the optional StatTraceListener. init must run before the listener
 * is set, because init resets the listener to null.
 */
package com.lanvelor.chat.lib.sdk.stat;

import android.content.Context;

import com.lanvelor.chat.lib.core.stat.StatManager;

/**
 * 只提供打点功能
 * 
 */
public class Stat {
    /**
     * Fetched once when the class loads, so every method shares one manager instance.
     */
    private static StatManager mStat = StatManager.getInstance();
    private static StatTraceListener mStatTraceListener = null;

    private Stat() {
    }

    /**
     * 打点监听器
     */
    public static StatTraceListener getStatTraceListener() {
        return mStatTraceListener;
    }

    public static void init(Context context) {
        try {
            // Clearing the listener here means any listener set before init is dropped.
            mStatTraceListener = null;
            mStat.init(context);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void postErr(String id, String err) {
        // -1 is passed as the time when the caller gives none.
        postErr(id, err, -1);
    }

    public static void postErr(String id, String err, long time) {
        try {
            mStat.postErr(id, err, time);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void postRecord() {
        try {
            mStat.postRecord();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void postRecord(int count) {
        try {
            mStat.postRecord(count);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void record(String id, String key) {
        record(id, key, "");
    }

    public static void record(String id, String key, String state) {
        record(id, key, state, System.currentTimeMillis());
    }

    public static void record(String id, String key, String state, long recordTime) {
        try {
            mStat.record(id, key, state, recordTime);
            // The trace listener hears only of records the manager accepted without throwing.
            if (mStatTraceListener != null) {
                mStatTraceListener.onStat("打点 " + id + " " + key + " " + state);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void recordCount(String id, String key) {
        recordCount(id, key, System.currentTimeMillis());
    }

    public static void recordCount(String id, String key, long time) {
        // The default interval is 1000 * 60 * 2 = 120000 ms, which is two minutes.
        recordCount(id, key, time, 1000 * 60 * 2);
    }

    public static void recordCount(String id, String key, long time, long record_interval) {
        try {
            mStat.recordCount(id, key, time, record_interval);
            if (mStatTraceListener != null) {
                mStatTraceListener.onStat("打点计数 " + id + " " + key);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置打点监听器
     * @param l 打点监听器
     */
    public static void setStatTraceListener(StatTraceListener l) {
    	mStatTraceListener = l;
    }
}
