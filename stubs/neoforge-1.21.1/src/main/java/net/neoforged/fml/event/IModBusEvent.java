// Stand-in for FML's IModBusEvent: marks events that are posted on a mod's own bus (the mod buses accept only these).
package net.neoforged.fml.event;

public interface IModBusEvent {
}
