// Stand-in for Create Crafts & Additions' redstone relay: a wire node with two nodes that
// passes its network through.
package com.mrh0.createaddition.blocks.redstone_relay;

import com.mrh0.createaddition.energy.WireNodeBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;

public class RedstoneRelayBlockEntity extends WireNodeBlockEntity {
    public static final Block BLOCK = new Block("createaddition:redstone_relay");

    public RedstoneRelayBlockEntity(BlockPos pos) {
        super(pos, BLOCK, 2);
    }

    @Override
    public void remove() {
        disconnectAll();
    }
}
