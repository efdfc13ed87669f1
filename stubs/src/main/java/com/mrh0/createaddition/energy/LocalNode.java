// Stand-in for Create Crafts & Additions' LocalNode: one wire end on a block: its node index,
// the node and position it leads to, and the wire type. The position is saved relative to the owner.
package com.mrh0.createaddition.energy;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;

public class LocalNode {
    private final BlockEntity owner;
    private final int index;
    private final int other;
    private final WireType type;
    private final BlockPos pos;

    public LocalNode(BlockEntity owner, int index, int other, WireType type, BlockPos pos) {
        this.owner = owner;
        this.index = index;
        this.other = other;
        this.type = type;
        this.pos = pos;
    }

    public LocalNode(BlockEntity owner, CompoundTag tag) {
        this(owner, tag.getInt("index"), tag.getInt("other"), WireType.valueOf(tag.getString("type")),
                new BlockPos(owner.m_58899_().getX() + tag.getInt("x"), owner.m_58899_().getY() + tag.getInt("y"),
                        owner.m_58899_().getZ() + tag.getInt("z")));
    }

    public void write(CompoundTag tag) {
        tag.putInt("index", index);
        tag.putInt("other", other);
        tag.putString("type", type.name());
        BlockPos relative = pos.m_121996_(owner.m_58899_());
        tag.putInt("x", relative.getX());
        tag.putInt("y", relative.getY());
        tag.putInt("z", relative.getZ());
    }

    public int getOtherIndex() {
        return other;
    }

    public WireType getType() {
        return type;
    }

    public BlockPos getPos() {
        return pos;
    }
}
