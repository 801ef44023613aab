// Stand-in for Minecraft 1.21.1's Attribute: a named stat with a default value and a sanitiser.
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
    private final String descriptionId;
    private final double defaultValue;
    private boolean syncable;

    protected Attribute(String descriptionId, double defaultValue) {
        this.descriptionId = descriptionId;
        this.defaultValue = defaultValue;
    }

    public double getDefaultValue() {
        return defaultValue;
    }

    public String getDescriptionId() {
        return descriptionId;
    }

    /**
     * The flag is stored, but nothing here reads it back, unlike the game's isClientSyncable.
     */
    public Attribute setSyncable(boolean syncable) {
        this.syncable = syncable;
        return this;
    }

    public double sanitizeValue(double value) {
        return value;
    }

    @Override
    public String toString() {
        return descriptionId;
    }
}
