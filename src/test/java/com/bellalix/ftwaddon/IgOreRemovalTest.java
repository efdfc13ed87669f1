/*
 * Places an iron ore and a gold ore in two different chunks and checks what a chunk load leaves of
 * each: with ore removal disabled, as the default config sets it, the iron ore survives, and once
 * the switch is set to false the gold ore reads as stone.
 */
package com.bellalix.ftwaddon;

import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class IgOreRemovalTest {

    @Test
    void vanillaOresStayWhileTheSwitchIsOn() throws Exception {
        Host.launch();
        ServerLevel level = new ServerLevel(Level.OVERWORLD);
        BlockPos kept = new BlockPos(3, 12, 5);
        BlockPos removed = new BlockPos(20, -40, 5);
        level.setBlock(kept, Blocks.IRON_ORE.defaultBlockState());
        level.setBlock(removed, Blocks.GOLD_ORE.defaultBlockState());

        level.loadChunk(new ChunkPos(kept));
        assertTrue(level.getBlockState(kept).is(Blocks.IRON_ORE));

        // (3, 12, 5) lies in chunk x 0 and (20, -40, 5) in chunk x 1, so only the chunk loaded
        // after this change sees the new setting.
        Host.setConfig("immersivegeology.disableOreRemoval", false);
        level.loadChunk(new ChunkPos(removed));
        assertTrue(level.getBlockState(removed).is(Blocks.STONE));
    }
}
