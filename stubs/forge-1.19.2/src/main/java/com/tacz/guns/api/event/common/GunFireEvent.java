// Stand-in for TaCZ's GunFireEvent: posted on the Forge bus when a living entity fires a gun; cancel to stop the shot.
package com.tacz.guns.api.event.common;

import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

@Cancelable
public class GunFireEvent extends Event {
}
