package com.renravia.tensuradoom.capability;

/**
 * Femboy flag added to Tensura's player capability by TensuraPlayerCapabilityMixin, which also
 * saves it with the rest of the capability.
 */
public interface IFemboyPlayerCapability {
    boolean isFemboy();

    void setFemboy(boolean value);
}
