package com.bellalix.ftwaddon.mixin;

import com.bellalix.ftwaddon.FtwConfig;
import com.igteam.immersivegeology.common.world.IGWorldSubscription;

import net.minecraftforge.event.level.ChunkEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Skips Immersive Geology's removal of vanilla ore veins on chunk load when
 * the FTW Addon config disables it, so other mods' ores stay in the chunks.
 */
@Mixin(IGWorldSubscription.class)
public abstract class MixinIgWorldSubscription {

    /**
     * Cancelling at HEAD skips the whole removal for that chunk. The config is read on every chunk
     * load, so a change applies to chunks loaded afterwards.
     */
    @Inject(method = "forceRemoveVanillaVeins", at = @At("HEAD"), cancellable = true, remap = false)
    private void ftwaddon$keepOtherModsOresInChunks(ChunkEvent.Load load, CallbackInfo ci) {
        if(FtwConfig.igOreRemovalDisabled()) {
            ci.cancel();
        }
    }
}
