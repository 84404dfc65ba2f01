/*
 * Stand-in for the maker's ad SDK (an ad service): not the real SDK. It shows a plain placeholder view with the
 * word "AD" and reports success; it fetches and shows no real ads. Called members only.
 */
package com.norrovex.adbase.model;

/** One log line of an ad load. */
public class LogEntry {

    public final int code;
    public final String msg;
    public final long timestamp = System.currentTimeMillis();

    public LogEntry(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
