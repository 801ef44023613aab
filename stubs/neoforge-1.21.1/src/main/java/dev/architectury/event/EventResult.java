// Stand-in for Architectury's EventResult: a listener's answer (pass, or interrupt with false to stop the action).
package dev.architectury.event;

/**
 * Only pass and interrupt-false exist here; Architectury's EventResult also offers interrupt-true,
 * interrupt-default and other results.
 */
public final class EventResult {
    private static final EventResult PASS = new EventResult(false, null);
    private static final EventResult FALSE = new EventResult(true, false);

    private final boolean interrupts;
    private final Boolean value;

    private EventResult(boolean interrupts, Boolean value) {
        this.interrupts = interrupts;
        this.value = value;
    }

    public static EventResult pass() {
        return PASS;
    }

    public static EventResult interruptFalse() {
        return FALSE;
    }

    public boolean interruptsFurtherEvaluation() {
        return interrupts;
    }

    public boolean isFalse() {
        return Boolean.FALSE.equals(value);
    }

    @Override
    public String toString() {
        return interrupts ? "EventResult[interrupt " + value + "]" : "EventResult[pass]";
    }
}
