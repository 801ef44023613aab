// Stand-in for Architectury's Event: listeners of one callback type; invoker() calls them.
package dev.architectury.event;

public interface Event<T> {
    T invoker();

    void register(T listener);
}
