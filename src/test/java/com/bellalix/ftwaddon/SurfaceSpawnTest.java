/*
 * Checks the surface spawn rule on mobs placed at y 64, in columns with and without a roof, while
 * the config is changed step by step. Each setting stays in force for the checks after it.
 */
package com.bellalix.ftwaddon;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class SurfaceSpawnTest {

    /**
     * A spawn counts only when spawnMob accepts it and the mob is then in the level's entity list.
     */
    private static boolean spawns(ServerLevel level, EntityType<Mob> type, int x, MobSpawnType reason) {
        Mob mob = new Mob(type, level);
        mob.setPos(x + 0.5, 64, 0.5);
        return level.spawnMob(mob, reason) && level.getEntities().contains(mob);
    }

    @Test
    void listedMobsAreKeptOutOfTheOpenSky() throws Exception {
        Host.launch();
        ServerLevel overworld = new ServerLevel(Level.OVERWORLD);
        // The stone at y 70 over column x 10 hides the sky there, while column x 0 stays open.
        overworld.setBlock(new BlockPos(10, 70, 0), Blocks.STONE.defaultBlockState());

        assertFalse(spawns(overworld, EntityType.ZOMBIE, 0, MobSpawnType.NATURAL));
        assertTrue(spawns(overworld, EntityType.ZOMBIE, 10, MobSpawnType.NATURAL));
        // The cow is not in the default mobs list and the nether is not in the default dimensions,
        // so neither is held back.
        assertTrue(spawns(overworld, EntityType.COW, 0, MobSpawnType.NATURAL));
        assertTrue(spawns(new ServerLevel(Level.NETHER), EntityType.ZOMBIE, 0, MobSpawnType.NATURAL));

        // With aboveY at 64, the roofed zombie at y 64 is refused as well.
        Host.setConfig("surfaceSpawn.aboveY", 64);
        assertFalse(spawns(overworld, EntityType.ZOMBIE, 10, MobSpawnType.NATURAL));

        // Allowing the spawner reason lets a spawner spawn under open sky, while natural spawns
        // there are still refused.
        Host.setConfig("surfaceSpawn.allowReasons", "[\"spawner\"]");
        assertTrue(spawns(overworld, EntityType.ZOMBIE, 0, MobSpawnType.SPAWNER));
        assertFalse(spawns(overworld, EntityType.ZOMBIE, 0, MobSpawnType.NATURAL));

        Host.setConfig("surfaceSpawn.enabled", false);
        assertTrue(spawns(overworld, EntityType.ZOMBIE, 0, MobSpawnType.NATURAL));
    }
}
