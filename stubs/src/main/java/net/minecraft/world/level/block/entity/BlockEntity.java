// Stand-in for Minecraft's BlockEntity: the data and behaviour of a block at one position.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;

public class BlockEntity implements ICapabilityProvider {
    private final BlockPos pos;
    private BlockState state;
    private Level level;
    private boolean removed;

    public BlockEntity(BlockPos pos, BlockState state) {
        this.pos = pos;
        this.state = state;
    }

    public BlockPos m_58899_() {
        return pos;
    }

    public BlockPos getBlockPos() {
        return m_58899_();
    }

    public Level m_58904_() {
        return level;
    }

    public Level getLevel() {
        return m_58904_();
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public BlockState m_58900_() {
        return state;
    }

    public void setBlockState(BlockState state) {
        this.state = state;
    }

    /** Marks the block entity for saving; the stand-in level keeps everything in memory. */
    public void m_6596_() {
    }

    public void setChanged() {
        m_6596_();
    }

    /** Called by the level when the block entity joins it. */
    public void onLoad() {
    }

    /** Called by the level once a tick while the block entity's chunk is loaded. */
    public void tick() {
    }

    /** Called by the level when the block entity's chunk unloads. */
    public void onChunkUnloaded() {
    }

    /** Called by the level when the block is removed. */
    public void setRemoved() {
        removed = true;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void load(CompoundTag tag) {
    }

    protected void saveAdditional(CompoundTag tag) {
    }

    public CompoundTag saveWithoutMetadata() {
        CompoundTag tag = new CompoundTag();
        saveAdditional(tag);
        return tag;
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> capability, Direction side) {
        return LazyOptional.empty();
    }
}
