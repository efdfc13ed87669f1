package com.bellalix.ftwaddon.mixin;

import blusunrize.immersiveengineering.api.wires.IImmersiveConnectable;
import blusunrize.immersiveengineering.api.wires.WireType;
import blusunrize.immersiveengineering.api.wires.utils.WireLink;
import blusunrize.immersiveengineering.api.wires.utils.WirecoilUtils;

import com.bellalix.ftwaddon.compat.SpoolAsCoil;
import com.bellalix.ftwaddon.compat.WireTierMap;
import com.bellalix.ftwaddon.compat.WireToll;
import com.mrh0.createaddition.energy.IWireNode;
import com.mrh0.createaddition.index.CAItems;
import com.mrh0.createaddition.item.WireSpool;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Lets the Create Crafts & Additions wire spool connect IE connectors: a click
 * on an IE connector (not a CA node) is handed to IE's
 * {@link WirecoilUtils#doCoilUse}, with the spool acting as the coil.
 * Links between a CA node and a foreign wire end are charged through {@link WireToll}.
 */
@Mixin(WireSpool.class)
public abstract class MixinWireSpool {

    /**
     * A HEAD hook on useOn: setting a return value here replaces the spool's own logic for this
     * click.
     */
    @Inject(method = "useOn", at = @At("HEAD"), cancellable = true)
    private void ftwaddon$useSpoolOnIeConnector(UseOnContext ctx, CallbackInfoReturnable<InteractionResult> cir) {
        Player player = ctx.m_43723_();
        // Without a player the click is left to the spool's own logic.
        if(player == null) return;
        BlockEntity target = ctx.m_43725_().m_7702_(ctx.m_8083_());
        // A CA node: the spool's own logic handles it.
        if(target instanceof IWireNode) return;
        // A connector that refuses connections is left to the spool's own logic.
        if(!(target instanceof IImmersiveConnectable connectable) || !connectable.canConnect()) return;
        ItemStack spool = ctx.m_43722_();
        if(WireSpool.isRemover(spool.m_41720_())) return; // remover: leave it to the spool's own logic
        // A spool without an IE wire equivalent has nothing to link.
        WireType ieWire = WireTierMap.caToIe(spool);
        if(ieWire == null) return;

        // The hit position is passed in world coordinates; the toll hook subtracts the block
        // position from it.
        cir.setReturnValue(WirecoilUtils.doCoilUse(
                new SpoolAsCoil(ieWire, player), player, ctx.m_43725_(), ctx.m_8083_(),
                ctx.m_43724_(), ctx.m_43719_(),
                (float) ctx.m_43720_().f_82479_, (float) ctx.m_43720_().f_82480_, (float) ctx.m_43720_().f_82481_));
    }

    // ---- CA node <-> foreign wire end links, charged through WireToll ----

    @Unique
    private static final ThreadLocal<BlockPos> FTWADDON_TOLL_PENDING = new ThreadLocal<>();

    // Second click of a spool link: check the toll before the spool connects the nodes.
    @Inject(method = "useOn", at = @At("HEAD"), cancellable = true)
    private void ftwaddon$askForForeignNodeWire(UseOnContext ctx, CallbackInfoReturnable<InteractionResult> cir) {
        Player player = ctx.m_43723_();
        if(player == null) return;
        ItemStack spool = ctx.m_43722_();
        CompoundTag tag = spool.m_41783_();
        // Only a second click is handled: the spool must already hold a first node position.
        if(tag == null || !WireSpool.hasPos(tag)) return;

        Level level = ctx.m_43725_();
        BlockPos clicked = ctx.m_8083_();
        // Only a CA node target is handled here.
        if(!(level.m_7702_(clicked) instanceof IWireNode)) return;

        BlockPos firstNode = WireSpool.getPos(tag);
        // Only links between different mods are charged.
        if(!WireToll.isCrossModLink(level.m_7702_(firstNode), level.m_7702_(clicked))) return;
        // Already connected: nothing new to pay for.
        if(level.m_7702_(firstNode) instanceof IWireNode firstEntity
                && firstEntity.hasConnectionTo(clicked)) return;

        // FAIL cancels useOn, so the spool makes no connection when the toll cannot be paid.
        if(!WireToll.affordable(player, spool)) {
            WireToll.refuse(player, spool);
            cir.setReturnValue(InteractionResult.FAIL);
            return;
        }
        // Passed to the RETURN hook on the same thread. That hook always clears it, so a click
        // that ends early leaves nothing behind.
        FTWADDON_TOLL_PENDING.set(firstNode);
    }

    @Inject(method = "useOn", at = @At("RETURN"))
    private void ftwaddon$chargeForForeignNodeWire(UseOnContext ctx, CallbackInfoReturnable<InteractionResult> cir) {
        BlockPos firstNode = FTWADDON_TOLL_PENDING.get();
        // Cleared before any early return, so a later click never sees a stale position.
        FTWADDON_TOLL_PENDING.remove();
        Player player = ctx.m_43723_();
        // The toll is taken only on the server.
        if(firstNode == null || player == null || ctx.m_43725_().f_46443_) return;

        // Charge only if the connection was actually made.
        Level level = ctx.m_43725_();
        // Checked after the spool ran: if the spool refused the link for its own reasons, nothing
        // is charged.
        if(level.m_7702_(firstNode) instanceof IWireNode entity && entity.hasConnectionTo(ctx.m_8083_())) {
            WireToll.charge(player, ctx.m_43722_(), new ItemStack(CAItems.SPOOL.get(), 1));
        }
    }

    // Shows where a pending IE link starts, after the spool's own tooltip lines.
    @Inject(method = "appendHoverText", at = @At("TAIL"))
    private void ftwaddon$showIeLink(ItemStack stack, Level world, List<Component> tooltip,
            TooltipFlag isAdvanced, CallbackInfo ci) {
        // Only stacks that carry an IE wire link get the extra line.
        if(!WirecoilUtils.hasWireLink(stack)) return;
        WireLink link = WireLink.readFromItem(stack);
        tooltip.add(Component.m_237110_("desc.immersiveengineering.info.attachedToDim",
                link.cp.getX(), link.cp.getY(), link.cp.getZ(), link.dimension));
    }
}
