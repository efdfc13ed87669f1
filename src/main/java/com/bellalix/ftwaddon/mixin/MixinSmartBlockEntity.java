package com.bellalix.ftwaddon.mixin;

import com.bellalix.ftwaddon.compat.FtwIeWireHost;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Tells a {@link FtwIeWireHost} block entity that its chunk unloaded, so it
 * can unload its IE wires. The logic lives in {@link FtwIeWireHost}.
 */
@Mixin(SmartBlockEntity.class)
public abstract class MixinSmartBlockEntity {

    @Inject(method = "onChunkUnloaded", at = @At("TAIL"), remap = false)
    private void ftwaddon$unloadIeWires(CallbackInfo ci) {
        // This hook runs for every SmartBlockEntity after Create's own unload logic. Only
        // FtwIeWireHost entities react.
        if (this instanceof FtwIeWireHost host) {
            host.ftwaddon$onChunkUnload();
        }
    }
}
