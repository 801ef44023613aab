// Stand-in for FML's FMLDedicatedServerSetupEvent: posted on each mod bus on a dedicated server only, after registration and configs.
package net.minecraftforge.fml.event.lifecycle;

import net.minecraftforge.eventbus.api.Event;

public class FMLDedicatedServerSetupEvent extends Event {
}
