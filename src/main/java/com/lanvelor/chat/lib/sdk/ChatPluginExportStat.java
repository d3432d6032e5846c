/*
 * Bridges plugin calls to the static Stat recorder. statRecord and statRecordCount check that id
 * and key are present, fill in a missing time with the current time and forward the values. They
 * report -1 on bad input or 1 after recording, echoing the input param. setStatTraceListener
 * installs a StatCallback around back or clears the listener, and statPostRecord asks Stat to send
 * what it has recorded.
 */
package com.lanvelor.chat.lib.sdk;

import com.lanvelor.chat.lib.sdk.stat.Stat;
import com.lanvelor.chat.sdk.kit.ChatBack;
import com.lanvelor.chat.sdk.kit.ChatParam;

public class ChatPluginExportStat {
    public ChatPluginExportStat() {
    }


    /**
     * 设置记录跟踪器, back 为 null 时清除
     *
     * @param param: 跟踪参数
     * @param back 跟踪回调
     */
    public void setStatTraceListener(ChatParam param, ChatBack back) {
        // A null back removes any listener. Otherwise the new StatCallback, holding back and
        // param, replaces the previous listener.
        if (back != null) {
            Stat.setStatTraceListener(new StatCallback(this, back, param));

        } else {
            Stat.setStatTraceListener(null);
        }
    }

    /**
     * 发送所有记录
     *
     * @param param:
     * @param back
     */
    public void statPostRecord(ChatParam param, ChatBack back) {
        Stat.postRecord();

        // Success is reported as soon as postRecord returns, whatever happens to the records
        // afterwards.
        if (back != null) {
            back.onBack(1, "succ", param);
        }
    }

    /**
     * 记录值类型
     *
     * @param param:
     *               id: 唯一码
     *               key: 标题
     *               value: key 数值
     *               time: 记录的时间 默认为当前时间戳
     *
     * @param back
     */
    public void statRecord(ChatParam param, ChatBack back) {
        if (param != null) {
            String actionId = param.get("id");
            String key = param.get("key");
            // Both id and key must be non-null and non-empty. For example, id "a" with key "" is
            // rejected with -1 and nothing is recorded.
            if (actionId == null || key == null || actionId.length() == 0 || key.length() == 0) {
                if (back != null) {
                    back.onBack(-1, "id or key is empty", param);
                }
                return;
            }

            String value = param.get("value", "");
            // A missing, zero or negative time becomes the current time; value defaults to an
            // empty string.
            long ts = param.get("time", 0L);

            Stat.record(actionId, key, value, ts > 0 ? ts : System.currentTimeMillis());

            if (back != null) {
                back.onBack(1, "succ", param);
            }
        } else {
            if (back != null) {
                back.onBack(-1, "param is null", param);
            }
        }
    }

    /**
     * 计数类型
     *
     * @param param:
     *               id: 唯一码
     *               key: 标题
     *               time: 记录的时间 默认为当前时间戳
     *               period: 周期, 大于 0 时才传入
     *
     * @param back
     */
    public void statRecordCount(ChatParam param, ChatBack back) {
        if (param != null) {
            String actionId = param.get("id");
            String key = param.get("key");
            if (actionId == null || key == null || actionId.length() == 0 || key.length() == 0) {
                if (back != null) {
                    back.onBack(-1, "id or key is empty", param);
                }
                return;
            }

            long ts = param.get("time", 0L);
            // A period above 0 selects the four-argument recordCount. For example, period 60000 is
            // passed through, while 0 or a missing period uses the three-argument form.
            long recordDelay = param.get("period", 0L);
            if (ts <= 0) {
                ts = System.currentTimeMillis();
            }

            if (recordDelay > 0) {
                Stat.recordCount(actionId, key, ts, recordDelay);

            } else {
                Stat.recordCount(actionId, key, ts);
            }

            if (back != null) {
                back.onBack(1, "succ", param);
            }
        } else {
            if (back != null) {
                back.onBack(-1, "param is null", param);
            }
        }
    }
}
