// Stand-in for Minecraft's Item: a kind of item, with the hooks the game calls on it.
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

public class Item implements ItemLike {
    private final ResourceLocation id;

    public Item(String id) {
        this.id = ResourceLocation.m_135820_(id);
    }

    @Override
    public Item asItem() {
        return this;
    }

    public Component getDescription() {
        return Component.translatable("item." + id.getNamespace() + "." + id.getPath());
    }

    /** A right click on a block with this item in hand. */
    public InteractionResult useOn(UseOnContext context) {
        return InteractionResult.PASS;
    }

    /** Called each tick for each stack of this item in an entity's inventory. */
    public void inventoryTick(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
    }

    public void appendHoverText(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
    }

    @Override
    public String toString() {
        return id.toString();
    }
}
