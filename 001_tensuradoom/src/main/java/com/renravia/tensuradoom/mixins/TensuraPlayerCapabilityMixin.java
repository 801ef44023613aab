/*
 * Adds a femboy flag to Tensura's player capability and exposes it through
 * IFemboyPlayerCapability. The flag survives saves because it is written into the tag that
 * serializeNBT returns and read back after deserializeNBT.
 */
package com.renravia.tensuradoom.mixins;

import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.renravia.tensuradoom.capability.IFemboyPlayerCapability;

import net.minecraft.nbt.CompoundTag;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = TensuraPlayerCapability.class, remap = false)
public abstract class TensuraPlayerCapabilityMixin implements IFemboyPlayerCapability {

    @Unique
    private boolean femboy = false;

    @Override
    public boolean isFemboy() {
        return this.femboy;
    }

    @Override
    public void setFemboy(boolean value) {
        this.femboy = value;
    }

    @Inject(method = "serializeNBT", at = @At("RETURN"))
    private void onSerializeNBT(CallbackInfoReturnable<CompoundTag> cir) {
        CompoundTag tag = cir.getReturnValue();
        // Changes the returned tag in place, so the caller's result carries the extra 'isFemboy'
        // entry.
        tag.m_128379_("isFemboy", this.femboy);
    }

    @Inject(method = "deserializeNBT", at = @At("RETURN"))
    private void onDeserializeNBT(CompoundTag tag, CallbackInfo ci) {
        // Runs after the rest of deserialization, so the value read here replaces whatever the
        // field held before.
        this.femboy = tag.m_128471_("isFemboy");
    }
}
