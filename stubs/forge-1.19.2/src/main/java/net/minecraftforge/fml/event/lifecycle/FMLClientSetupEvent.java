// Stand-in for FML's FMLClientSetupEvent: posted on each mod bus on the client only, after registration and configs.
package net.minecraftforge.fml.event.lifecycle;

import net.minecraftforge.eventbus.api.Event;

public class FMLClientSetupEvent extends Event {
}
