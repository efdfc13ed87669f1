/*
 * Intercepts the CNA wire item's use and inventory tick so that one wire can join a CNA connector
 * to a foreign wire end. The first click on a foreign end writes that position into the stack's
 * tag under BOUND_KEY. The second click reads the binding back through CNA's getBoundConnector and
 * sorts the two ends. It then checks wire length and the toll, and records the link with
 * CnaForeignLinks. The replaced tick keeps a binding alive while it still points at a connector or
 * foreign end and the holder stays in range.
 */
package com.bellalix.ftwaddon.mixin;

import com.bellalix.ftwaddon.compat.CnaForeignLinks;
import com.bellalix.ftwaddon.compat.WireToll;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.antarcticgardens.cna.config.CNAConfig;
import org.antarcticgardens.cna.content.electricity.connector.AbstractElectricalConnector;
import org.antarcticgardens.cna.content.electricity.wire.ElectricWireItem;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ElectricWireItem.class)
public abstract class MixinElectricWireItem {

    private ElectricWireItem ftwaddon$self() {
        return (ElectricWireItem) (Object) this;
    }

    /**
     * Lets a CNA wire join a CNA connector and a foreign wire end, in either
     * order.
     *
     * <p>Exactly one end has to be foreign. Two CNA connectors go straight
     * to CNA's own handling.</p>
     */
    @Inject(method = "useOn", at = @At("HEAD"), cancellable = true)
    private void ftwaddon$useOnForeignConnector(UseOnContext ctx, CallbackInfoReturnable<InteractionResult> cir) {
        Level level = ctx.m_43725_();
        BlockPos clickedPos = ctx.m_8083_();
        BlockEntity clicked = level.m_7702_(clickedPos);
        ItemStack stack = ctx.m_43722_();
        AbstractElectricalConnector clickedConnector =
                clicked instanceof AbstractElectricalConnector connector ? connector : null;
        boolean clickedForeign = CnaForeignLinks.isForeignWireEnd(clicked);
        // Returning without a value lets CNA's own useOn run whenever the clicked block is neither
        // a CNA connector nor a foreign end.
        if (clickedConnector == null && !clickedForeign) return;

        BlockPos boundPos = ftwaddon$self().getBoundConnector(stack);
        BlockEntity bound = boundPos == null ? null : level.m_7702_(boundPos);
        AbstractElectricalConnector boundConnector =
                bound instanceof AbstractElectricalConnector connector ? connector : null;
        boolean boundForeign = CnaForeignLinks.isForeignWireEnd(bound);

        Player player = ctx.m_43723_();

        // A foreign end clicked with nothing bound yet only stores its position; the link is made
        // on the next click, on a connector.
        if (clickedForeign && boundPos == null) {
            stack.m_41700_(CnaForeignLinks.BOUND_KEY, NbtUtils.m_129224_(clickedPos));
            if (player != null) CnaForeignLinks.playBoundSound(player);
            cir.setReturnValue(InteractionResult.SUCCESS);
            return;
        }

        AbstractElectricalConnector cna;
        BlockPos foreignPos;
        // Sorts the pair into the CNA connector and the foreign position, whichever was clicked
        // first; any other combination returns and leaves the click to CNA.
        if (clickedConnector != null && boundForeign) {
            cna = clickedConnector;
            foreignPos = boundPos;
        } else if (clickedForeign && boundConnector != null) {
            cna = boundConnector;
            foreignPos = clickedPos;
        } else {
            return;
        }

        // The distance from the connector's block position to the foreign position is checked
        // against a limit built from the configured maxWireLength; going over it refuses the click
        // and leaves the binding in place.
        int maxLen = CNAConfig.getCommon().maxWireLength.get();
        if (cna.m_58899_().m_123331_(foreignPos) > Mth.m_144944_(maxLen)) {
            if (player != null) {
                player.m_5661_(Component.m_237110_(CnaForeignLinks.MESSAGE_TOO_FAR, maxLen), true);
            }
            cir.setReturnValue(InteractionResult.FAIL);
            return;
        }

        // With no player, no toll is checked here or charged below. A refusal returns before
        // anything is linked.
        if (player != null && !WireToll.affordable(player, stack)) {
            WireToll.refuse(player, stack);
            cir.setReturnValue(InteractionResult.FAIL);
            return;
        }

        // When link reports failure, the player is told the ends are already connected. The
        // binding is also cleared, so the next click starts fresh.
        if (!CnaForeignLinks.link(cna, foreignPos, ftwaddon$self().getWireType())) {
            if (player != null) {
                player.m_5661_(Component.m_237115_(CnaForeignLinks.MESSAGE_ALREADY_CONNECTED), true);
            }
            stack.m_41749_(CnaForeignLinks.BOUND_KEY);
            cir.setReturnValue(InteractionResult.FAIL);
            return;
        }

        // Clearing the binding on success means each pair of clicks makes exactly one link.
        stack.m_41749_(CnaForeignLinks.BOUND_KEY);
        // The toll is charged only when the level's f_46443_ flag is false, even though the
        // affordability check above runs either way.
        if (player != null && !level.f_46443_) {
            WireToll.charge(player, stack, ItemStack.f_41583_);
        }
        if (player != null) {
            // One wire item is used up unless player.m_7500_() is true.
            if (!player.m_7500_()) {
                stack.m_41774_(1);
            }
            CnaForeignLinks.playBoundSound(player);
            player.m_5661_(Component.m_237115_(CnaForeignLinks.MESSAGE_CONNECTED), true);
        }
        // Setting a return value cancels the call, so CNA's useOn does not also act on this click.
        cir.setReturnValue(InteractionResult.CONSUME);
    }

    /**
     * Replaces CNA's tick so that a wire bound to a foreign end stays bound.
     * The binding is dropped when the bound block is neither a CNA connector
     * nor a foreign wire end, or when the holder moves too far away.
     */
    @Inject(method = "inventoryTick", at = @At("HEAD"), cancellable = true)
    private void ftwaddon$inventoryTick(ItemStack stack, Level level, Entity entity, int slot,
                                        boolean selected, CallbackInfo ci) {
        // Cancelled at once, so CNA's own tick never runs. All binding upkeep happens here, and
        // only while the stack is selected.
        ci.cancel();
        if (!selected) return;

        BlockPos bound = ftwaddon$self().getBoundConnector(stack);
        if (bound == null) return;

        BlockEntity boundEntity = level.m_7702_(bound);
        // A bound block that is gone or has become something else drops the binding silently,
        // without sound or message.
        if (!(boundEntity instanceof AbstractElectricalConnector)
                && !CnaForeignLinks.isForeignWireEnd(boundEntity)) {
            stack.m_41749_(CnaForeignLinks.BOUND_KEY);
            return;
        }

        int maxLen = CNAConfig.getCommon().maxWireLength.get();
        // With maxWireLength 16 the threshold is 16 * 16 * 3 = 768; past it the binding is dropped
        // with a sound, and players also get the too-far message.
        if (entity.m_20275_(bound.m_123341_(), bound.m_123342_(), bound.m_123343_()) > maxLen * maxLen * 3) {
            stack.m_41749_(CnaForeignLinks.BOUND_KEY);
            CnaForeignLinks.playUnboundSound(entity);
            if (entity instanceof Player player) {
                player.m_5661_(Component.m_237110_(
                        CnaForeignLinks.MESSAGE_TOO_FAR, maxLen), true);
            }
        }
    }
}
