// Stand-in for FML's FMLCommonSetupEvent: posted on each mod bus during common setup, after registration and configs.
package net.minecraftforge.fml.event.lifecycle;

import net.minecraftforge.eventbus.api.Event;

public class FMLCommonSetupEvent extends Event {
}
