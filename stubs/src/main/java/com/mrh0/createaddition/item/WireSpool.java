// Stand-in for Create Crafts & Additions' WireSpool: a spool of one wire type links two wire
// nodes, one click on each; the link uses the spool up and gives the empty spool back. The
// empty spool lays no wire.
package com.mrh0.createaddition.item;

import com.mrh0.createaddition.energy.IWireNode;
import com.mrh0.createaddition.energy.WireConnectResult;
import com.mrh0.createaddition.energy.WireType;
import com.mrh0.createaddition.index.CAItems;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

public class WireSpool extends Item {
    private final WireType type;

    public WireSpool(String id, WireType type) {
        super(id);
        this.type = type;
    }

    public static boolean isRemover(Item item) {
        return item == CAItems.SPOOL.get();
    }

    public static boolean hasPos(CompoundTag tag) {
        return tag.contains("x");
    }

    public static BlockPos getPos(CompoundTag tag) {
        return new BlockPos(tag.getInt("x"), tag.getInt("y"), tag.getInt("z"));
    }

    @Override
    public InteractionResult useOn(UseOnContext ctx) {
        if (type == null || !(ctx.m_43725_().m_7702_(ctx.m_8083_()) instanceof IWireNode node)) return InteractionResult.PASS;
        Player player = ctx.m_43723_();
        ItemStack stack = ctx.m_43722_();
        BlockPos pos = ctx.m_8083_();
        int index = node.getAvailableNode(ctx.m_43720_());
        CompoundTag tag = stack.m_41783_();
        if (tag == null || !hasPos(tag)) {
            if (index < 0) return InteractionResult.FAIL;
            CompoundTag first = stack.m_41784_();
            first.putInt("x", pos.getX());
            first.putInt("y", pos.getY());
            first.putInt("z", pos.getZ());
            first.putInt("node", index);
            player.m_5661_(WireConnectResult.getConnect(node.isNodeInput(index), node.isNodeOutput(index)).getMessage(), true);
            return InteractionResult.SUCCESS;
        }
        WireConnectResult result = IWireNode.connect(ctx.m_43725_(), getPos(tag), tag.getInt("node"), pos, index, type);
        for (String key : new String[] {"x", "y", "z", "node"}) stack.m_41749_(key);
        player.m_5661_(result.getMessage(), true);
        if (!result.isLinked()) return InteractionResult.FAIL;
        if (!player.m_7500_()) {
            stack.m_41774_(1);
            ItemStack empty = new ItemStack(CAItems.SPOOL.get());
            if (!player.m_36356_(empty)) player.m_36176_(empty, false);
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    public void appendHoverText(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        CompoundTag tag = stack.m_41783_();
        if (tag != null && hasPos(tag)) {
            BlockPos pos = getPos(tag);
            tooltip.add(Component.translatable("createaddition.spool.linked", pos.getX(), pos.getY(), pos.getZ()));
        }
    }
}
