/*
 * Static logging facade over LogPrinter: each level method adds a fixed prefix to the tag and
 * delegates, and exceptions go to LogPrinter.printException under a fixed tag.
 */
package com.melnodex.oldboy.log;

public final class DebugLog {
    public static final boolean DEBUG = true;

    static {
        // Runs when a DebugLog method is first called, so LogPrinter.enabled follows DEBUG only
        // from then on.
        LogPrinter.enabled = DEBUG;
    }

    public static void info(String tag, String msg) {
        LogPrinter.info("ACLog: " + tag, msg);
    }

    public static void debug(String tag, String msg) {
        LogPrinter.debug("AClog: " + tag, msg);
    }

    public static void warning(String tag, String msg) {
        LogPrinter.warning("AClog: " + tag, msg);
    }

    public static void error(String tag, String msg) {
        LogPrinter.error("AClog: " + tag, msg);
    }

    public static void verbose(String tag, String msg) {
        LogPrinter.verbose("AClog: " + tag, msg);
    }

    public static void logException(Throwable e) {
        LogPrinter.printException("AcmeError", e);
    }
}
