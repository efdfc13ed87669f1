// Stand-in for Minecraft's Block: a block kind with its default state.
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.world.level.block.state.BlockState;

/**
 * Only an id and a default state, unlike Minecraft's Block.
 */
public class Block {
    private final String id;
    private BlockState defaultState = new BlockState(this, Map.of());

    public Block(String id) {
        this.id = id;
    }

    public BlockState defaultBlockState() {
        return defaultState;
    }

    protected void registerDefaultState(BlockState state) {
        defaultState = state;
    }

    @Override
    public String toString() {
        return id;
    }
}
