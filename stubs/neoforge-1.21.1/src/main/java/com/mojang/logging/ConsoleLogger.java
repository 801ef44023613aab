// Stand-in for the log4j-backed slf4j binding the game ships: prints "[LEVEL] [name] message" to System.out.
// The threshold comes from the system property "log.level" (TRACE, DEBUG, INFO, WARN, ERROR; default INFO).
package com.mojang.logging;

import org.slf4j.Marker;
import org.slf4j.event.Level;
import org.slf4j.helpers.LegacyAbstractLogger;
import org.slf4j.helpers.MessageFormatter;

final class ConsoleLogger extends LegacyAbstractLogger {
    private static final Level THRESHOLD = Level.valueOf(System.getProperty("log.level", "INFO").toUpperCase());

    ConsoleLogger(String name) {
        this.name = name;
    }

    private static boolean enabled(Level level) {
        return level.toInt() >= THRESHOLD.toInt();
    }

    @Override
    public boolean isTraceEnabled() {
        return enabled(Level.TRACE);
    }

    @Override
    public boolean isDebugEnabled() {
        return enabled(Level.DEBUG);
    }

    @Override
    public boolean isInfoEnabled() {
        return enabled(Level.INFO);
    }

    @Override
    public boolean isWarnEnabled() {
        return enabled(Level.WARN);
    }

    @Override
    public boolean isErrorEnabled() {
        return enabled(Level.ERROR);
    }

    @Override
    protected String getFullyQualifiedCallerName() {
        return null;
    }

    @Override
    protected void handleNormalizedLoggingCall(Level level, Marker marker, String msg, Object[] args, Throwable t) {
        String text = MessageFormatter.basicArrayFormat(msg, args);
        System.out.println("[" + level + "] [" + name + "] " + text);
        if (t != null) {
            t.printStackTrace(System.out);
        }
    }
}
