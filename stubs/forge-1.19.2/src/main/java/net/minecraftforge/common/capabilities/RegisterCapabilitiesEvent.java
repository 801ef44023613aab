// Stand-in for Forge's RegisterCapabilitiesEvent: posted on each mod bus so mods register their capability types.
package net.minecraftforge.common.capabilities;

import net.minecraftforge.eventbus.api.Event;

public final class RegisterCapabilitiesEvent extends Event {
    public <T> void register(Class<T> type) {
        CapabilityManager.INSTANCE.get(type.getName());
    }
}
