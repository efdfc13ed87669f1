package com.bellalix.ftwaddon.compat;

import com.bellalix.ftwaddon.FtwConfig;
import com.mrh0.createaddition.blocks.connector.base.AbstractConnectorBlockEntity;
import com.mrh0.createaddition.blocks.redstone_relay.RedstoneRelayBlockEntity;
import com.mrh0.createaddition.energy.IWireNode;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.antarcticgardens.cna.content.electricity.connector.AbstractElectricalConnector;

/**
 * Extra wire items charged for links that cross between different wire systems.
 */
public final class WireToll {

    /** Lang key; takes the wire name and the number of wires required. */
    public static final String MESSAGE_NEED_SECOND_WIRE = "ftwaddon.interop.need_second_wire";

    private WireToll() {}

    /** True for a CA wire node that is not one of CA's own connectors or relays. */
    public static boolean isForeignCaNode(@Nullable BlockEntity be) {
        // A wire node that belongs to neither of CA's own block types, such as a CNA connector
        // given IWireNode by MixinCnaConnectorAsCaNode. A null block entity fails the instanceof
        // check and yields false.
        return be instanceof IWireNode
                && !(be instanceof AbstractConnectorBlockEntity)
                && !(be instanceof RedstoneRelayBlockEntity);
    }

    /** True when one endpoint of the proposed link is a foreign node. */
    public static boolean isCrossModLink(@Nullable BlockEntity first, @Nullable BlockEntity second) {
        // Either endpoint is enough. A link between two CA connectors or relays has no foreign end
        // and costs nothing extra.
        return isForeignCaNode(first) || isForeignCaNode(second);
    }

    /**
     * True for CNA connectors and for CA connectors and relays, the blocks that are not IE's own.
     * A null block entity yields false.
     */
    public static boolean isForeignToIe(@Nullable BlockEntity be) {
        return be instanceof AbstractElectricalConnector
                || be instanceof AbstractConnectorBlockEntity
                || be instanceof RedstoneRelayBlockEntity;
    }

    /** Number of extra wire items a cross-system link costs. */
    public static int extra() {
        // A value of zero or below turns the toll off in both affordable and charge.
        return FtwConfig.extraWireItems();
    }

    /**
     * True when a link can proceed. Creative players and empty hands are
     * never charged.
     */
    public static boolean affordable(Player player, ItemStack wire) {
        int cost = extra();
        // These early exits match the ones in charge, so a link judged free is never charged.
        if (cost <= 0 || player.isCreative() || wire.isEmpty()) return true;
        // The check is strictly greater because the player also needs one wire for the link
        // itself. With a cost of 2, three wires are required. The held stack is counted too, since
        // it sits in items or offhand.
        return count(player, wire) > cost;
    }

    /**
     * Consume the extra wires and hand back one refund item for each wire
     * consumed.
     */
    public static void charge(Player player, ItemStack wire, ItemStack refund) {
        int due = extra();
        if (due <= 0 || player.isCreative() || wire.isEmpty()) return;
        // Consumed may be less than due if the inventory holds too few wires. Refunds follow what
        // was actually consumed.
        int consumed = drain(player, wire, due);
        if (consumed <= 0 || refund.isEmpty()) return;
        for (int i = 0; i < consumed; i++) {
            ItemStack returned = refund.copy();
            returned.setCount(1);
            // A refund that does not fit in the inventory is dropped at the player instead of
            // being lost.
            if (!player.addItem(returned)) player.drop(returned, false);
        }
    }

    /** Explain the requirement in the action bar. */
    public static void refuse(Player player, ItemStack wire) {
        // The extra() + 1 shown here matches the strict check in affordable: the toll plus the
        // wire for the link.
        player.displayClientMessage(
                Component.translatable(MESSAGE_NEED_SECOND_WIRE, wire.getHoverName(), extra() + 1),
                true);
    }

    private static int drain(Player player, ItemStack wire, int due) {
        int consumed = 0;
        Item item = wire.getItem();
        // The stack in hand is consumed first. The remaining due then comes
        // from the ordinary inventory. A depleted empty stack is not removed.
        if (wire.is(item)) {
            int take = Math.min(due, wire.getCount());
            wire.shrink(take);
            consumed += take;
        }
        // After the hand stack, items are searched in slot order and the offhand last. Each loop
        // stops once the full due is taken.
        for (ItemStack stack : player.getInventory().items) {
            if (consumed >= due) break;
            if (stack.is(item)) {
                int take = Math.min(due - consumed, stack.getCount());
                stack.shrink(take);
                consumed += take;
            }
        }
        for (ItemStack stack : player.getInventory().offhand) {
            if (consumed >= due) break;
            if (stack.is(item)) {
                int take = Math.min(due - consumed, stack.getCount());
                stack.shrink(take);
                consumed += take;
            }
        }
        return consumed;
    }

    private static int count(Player player, ItemStack wire) {
        int owned = 0;
        Item item = wire.getItem();
        // Only main inventory and offhand are counted. Armor slots are ignored, as they are in
        // drain.
        for (ItemStack stack : player.getInventory().items) if (stack.is(item)) owned += stack.getCount();
        for (ItemStack stack : player.getInventory().offhand) if (stack.is(item)) owned += stack.getCount();
        return owned;
    }
}
