// Stand-in for Immersive Engineering's WireLink: the first end of a wire, kept on the coil between clicks.
package blusunrize.immersiveengineering.api.wires.utils;

import blusunrize.immersiveengineering.api.wires.ConnectionPoint;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class WireLink {
    static final String KEY = "linkingPos";
    public final ConnectionPoint cp;
    public final ResourceLocation dimension;

    public WireLink(ConnectionPoint cp, ResourceLocation dimension) {
        this.cp = cp;
        this.dimension = dimension;
    }

    public static WireLink readFromItem(ItemStack stack) {
        CompoundTag tag = stack.m_41784_().m_128469_(KEY);
        BlockPos pos = new BlockPos(tag.getInt("x"), tag.getInt("y"), tag.getInt("z"));
        return new WireLink(new ConnectionPoint(pos, tag.getInt("index")), ResourceLocation.m_135820_(tag.getString("dimension")));
    }

    public void writeToItem(ItemStack stack) {
        CompoundTag tag = new CompoundTag();
        tag.putInt("x", cp.getX());
        tag.putInt("y", cp.getY());
        tag.putInt("z", cp.getZ());
        tag.putInt("index", cp.index());
        tag.putString("dimension", dimension.toString());
        stack.m_41700_(KEY, tag);
    }
}
