// Stand-in for Immersive Geology's world handlers: each chunk that loads has its vanilla iron,
// copper and gold ore replaced with stone.
package com.igteam.immersivegeology.common.world;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraftforge.event.level.ChunkEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class IGWorldSubscription {
    private static final List<Block> VANILLA_ORES = List.of(Blocks.IRON_ORE, Blocks.COPPER_ORE, Blocks.GOLD_ORE);
    private static final int MIN_Y = -64;

    @SubscribeEvent
    public void forceRemoveVanillaVeins(ChunkEvent.Load event) {
        LevelChunk chunk = event.getChunk();
        ChunkPos pos = chunk.getPos();
        for (int x = pos.getMinBlockX(); x < pos.getMinBlockX() + 16; x++) {
            for (int z = pos.getMinBlockZ(); z < pos.getMinBlockZ() + 16; z++) {
                for (int y = MIN_Y; y <= Level.MAX_BUILD_HEIGHT; y++) {
                    BlockPos at = new BlockPos(x, y, z);
                    if (VANILLA_ORES.contains(chunk.getBlockState(at).getBlock())) chunk.setBlockState(at, Blocks.STONE.defaultBlockState());
                }
            }
        }
    }
}
