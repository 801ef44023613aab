// Mixin's logger for the stand-in host: warnings and errors to System.err, info with -Dmixin.launch.info=true, debug off.
package launch.mixin;

import org.spongepowered.asm.logging.Level;
import org.spongepowered.asm.logging.LoggerAdapterAbstract;

final class MixinLog extends LoggerAdapterAbstract {
    private static final boolean INFO = Boolean.getBoolean("mixin.launch.info");

    MixinLog(String id) { super(id); }

    @Override public String getType() { return "System.err"; }

    private boolean enabled(Level level) {
        return level.compareTo(Level.WARN) <= 0 || level == Level.INFO && INFO;
    }

    @Override
    public void log(Level level, String message, Object... params) {
        if (!enabled(level)) return;
        FormattedMessage formatted = new FormattedMessage(message, params);
        print(level, formatted.getMessage(), formatted.hasThrowable() ? formatted.getThrowable() : null);
    }

    @Override
    public void log(Level level, String message, Throwable t) {
        if (enabled(level)) print(level, message, t);
    }

    @Override
    public void catching(Level level, Throwable t) {
        log(level, "Catching " + t, t);
    }

    @Override
    public <T extends Throwable> T throwing(T t) {
        log(Level.ERROR, "Throwing " + t, t);
        return t;
    }

    private void print(Level level, String message, Throwable t) {
        synchronized (System.err) {
            System.err.println("[" + getId() + "/" + level + "] " + message);
            if (t != null) t.printStackTrace(System.err);
        }
    }
}
