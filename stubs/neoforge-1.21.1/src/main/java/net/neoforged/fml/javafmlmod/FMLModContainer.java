// Stand-in for FML's FMLModContainer: builds a mod's event bus and constructs its @Mod class.
package net.neoforged.fml.javafmlmod;

import java.lang.reflect.Constructor;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;

public class FMLModContainer extends ModContainer {
    private final Class<?> modClass;
    private final IEventBus eventBus;
    private Object modInstance;

    /** Creates the container of a @Mod class; it joins ModList. */
    public FMLModContainer(Class<?> modClass) {
        super(modId(modClass));
        this.modClass = modClass;
        this.eventBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
    }

    private static String modId(Class<?> modClass) {
        Mod mod = modClass.getAnnotation(Mod.class);
        if (mod == null) {
            throw new IllegalArgumentException(modClass.getName() + " has no @Mod annotation");
        }
        return mod.value();
    }

    @Override
    public IEventBus getEventBus() {
        return eventBus;
    }

    /** Calls the mod's constructor; its parameters may be IEventBus, ModContainer or FMLModContainer, in any order. */
    public void constructMod() {
        if (modInstance != null) {
            throw new IllegalStateException("Mod " + modId + " is already constructed");
        }
        Constructor<?>[] ctors = modClass.getConstructors();
        if (ctors.length != 1) {
            throw new IllegalStateException("Mod class " + modClass.getName() + " must have exactly one public constructor");
        }
        Constructor<?> ctor = ctors[0];
        Class<?>[] types = ctor.getParameterTypes();
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            if (types[i] == IEventBus.class) {
                args[i] = eventBus;
            } else if (types[i].isInstance(this)) {
                args[i] = this;
            } else {
                // Unlike FML, which also accepts a Dist parameter for the running side, this stub
                // rejects Dist, so a mod constructor asking for it fails here.
                throw new IllegalStateException("Mod constructor of " + modId + " has an unsupported parameter " + types[i].getName());
            }
        }
        try {
            modInstance = ctor.newInstance(args);
        } catch (ReflectiveOperationException e) {
            // Failures surface as a plain RuntimeException around the constructor's own exception,
            // where FML reports them as a ModLoadingException.
            throw new RuntimeException("Failed to construct mod " + modId, e.getCause() != null ? e.getCause() : e);
        }
    }
}
