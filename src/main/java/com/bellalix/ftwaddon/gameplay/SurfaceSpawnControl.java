/*
 * Cancels the final spawn step for mobs whose registry id is on a configured list, in configured
 * dimensions, when the spawn spot can see the sky or sits at or above a configured height. Spawn
 * reasons on a configured allow list are exempt. register() must run once to put the static
 * handler on the Forge event bus; until then nothing is filtered. Each check returns early, so a
 * spawn is refused only when every condition holds.
 */
package com.bellalix.ftwaddon.gameplay;

import com.bellalix.ftwaddon.FtwConfig;
import com.mojang.logging.LogUtils;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.ForgeRegistries;

import org.slf4j.Logger;

public final class SurfaceSpawnControl {
    private static final Logger LOGGER = LogUtils.getLogger();

    private SurfaceSpawnControl() {}

    public static void register() {
        // Registering the class rather than an instance means only static @SubscribeEvent methods
        // are picked up, which is why onFinalizeSpawn is static.
        MinecraftForge.EVENT_BUS.register(SurfaceSpawnControl.class);
        LOGGER.info("FTW Power Compat: mobs on the surface-spawn list are now kept out of the open sky.");
    }

    @SubscribeEvent
    public static void onFinalizeSpawn(MobSpawnEvent.FinalizeSpawn event) {
        // Only cancels the spawn; the mob itself is never altered.
        if (!FtwConfig.surfaceSpawnEnabled()) return;
        List<? extends String> ids = FtwConfig.surfaceSpawnMobs();
        if (ids.isEmpty()) return;

        EntityType<?> type = event.getEntity().getType();
        ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(type);
        // Ids are matched as full "namespace:path" strings, so a list entry without a namespace
        // never matches.
        if (key == null || !ids.contains(key.toString())) return;

        ServerLevelAccessor level = event.getLevel();
        // Dimensions are compared by their location string, such as "minecraft:overworld".
        if (!FtwConfig.surfaceSpawnDimensions().contains(level.getLevel().dimension().location().toString())) return;
        // Spawn reasons on the allow list are left alone.
        if (allowedReason(event.getSpawnType())) return;

        // containing floors each coordinate, so x = -0.5 lands in block -1, not 0.
        BlockPos position = BlockPos.containing(event.getX(), event.getY(), event.getZ());
        int aboveY = FtwConfig.surfaceSpawnAboveY();
        // Example: with aboveY = 0 only sky exposure counts; with aboveY = 64 a roofed spot at y =
        // 70 is still refused.
        if (level.canSeeSky(position) || (aboveY > 0 && position.getY() >= aboveY)) refuse(event);
    }

    private static void refuse(MobSpawnEvent.FinalizeSpawn event) {
        // Only cancel spawns of entities not yet added to the world.
        if (event.getEntity().isAddedToWorld()) return;
        event.setSpawnCancelled(true);
    }

    private static boolean allowedReason(MobSpawnType type) {
        for (String value : FtwConfig.surfaceSpawnAllowReasons()) {
            // Matching ignores case, so a list entry "spawner" matches the SPAWNER reason.
            if (value.equalsIgnoreCase(type.name())) return true;
        }
        return false;
    }
}
