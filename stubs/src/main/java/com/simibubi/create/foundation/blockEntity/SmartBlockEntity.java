// Stand-in for Create's SmartBlockEntity: a block entity saved through read/write, told when
// its chunk unloads and, through remove, when its block is broken.
package com.simibubi.create.foundation.blockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public abstract class SmartBlockEntity extends BlockEntity {
    protected SmartBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state);
    }

    public void read(CompoundTag tag, boolean clientPacket) {
    }

    public void write(CompoundTag tag, boolean clientPacket) {
    }

    @Override
    public void load(CompoundTag tag) {
        read(tag, false);
    }

    @Override
    protected void saveAdditional(CompoundTag tag) {
        write(tag, false);
    }

    /** The chunk unloaded; Create's own unload work has no counterpart in this stand-in. */
    @Override
    public void onChunkUnloaded() {
    }

    @Override
    public void setRemoved() {
        super.setRemoved();
        remove();
    }

    /** The block was broken. */
    public void remove() {
    }
}
