// Stand-in for Create: New Age's wire item: the first click on a connector binds the wire to it,
// the second links that connector to the one clicked, using up one wire.
package org.antarcticgardens.cna.content.electricity.wire;

import java.util.Locale;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

import org.antarcticgardens.cna.config.CNAConfig;
import org.antarcticgardens.cna.content.electricity.connector.AbstractElectricalConnector;

public class ElectricWireItem extends Item {
    private final WireType type;

    public ElectricWireItem(WireType type) {
        super("create_new_age:" + type.name().toLowerCase(Locale.ROOT) + "_wire");
        this.type = type;
    }

    public WireType getWireType() {
        return type;
    }

    /** The connector this wire is bound to, or null. */
    public BlockPos getBoundConnector(ItemStack stack) {
        return stack.m_41783_() != null && stack.m_41783_().contains("boundTo") ? NbtUtils.readBlockPos(stack.m_41783_().getCompound("boundTo")) : null;
    }

    @Override
    public InteractionResult useOn(UseOnContext ctx) {
        BlockPos pos = ctx.m_8083_();
        if (!(ctx.m_43725_().m_7702_(pos) instanceof AbstractElectricalConnector clicked)) return InteractionResult.PASS;
        ItemStack stack = ctx.m_43722_();
        Player player = ctx.m_43723_();
        BlockPos bound = getBoundConnector(stack);
        if (bound == null) {
            stack.m_41700_("boundTo", NbtUtils.m_129224_(pos));
            return InteractionResult.SUCCESS;
        }
        stack.m_41749_("boundTo");
        if (!(ctx.m_43725_().m_7702_(bound) instanceof AbstractElectricalConnector other) || other == clicked) return InteractionResult.FAIL;
        int maxLength = CNAConfig.getCommon().maxWireLength.get();
        if (bound.m_123331_(pos) > maxLength * maxLength) {
            player.m_5661_(Component.m_237110_("item.create_new_age.wire.message.too_far", maxLength), true);
            return InteractionResult.FAIL;
        }
        if (!clicked.connect(other, type)) {
            player.m_5661_(Component.m_237115_("item.create_new_age.wire.message.already_connected"), true);
            return InteractionResult.FAIL;
        }
        if (!player.m_7500_()) stack.m_41774_(1);
        player.m_5661_(Component.m_237115_("item.create_new_age.wire.message.connected"), true);
        return InteractionResult.CONSUME;
    }

    /** Forgets a binding whose connector is gone. */
    @Override
    public void inventoryTick(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
        BlockPos bound = getBoundConnector(stack);
        if (bound != null && !(level.m_7702_(bound) instanceof AbstractElectricalConnector)) stack.m_41749_("boundTo");
    }
}
