// Stand-in for Minecraft's Inventory: a player's main slots, selected hotbar slot and offhand.
package net.minecraft.world.entity.player;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

public class Inventory {
    public final NonNullList<ItemStack> items = NonNullList.withSize(36, ItemStack.f_41583_);
    public final NonNullList<ItemStack> offhand = NonNullList.withSize(1, ItemStack.f_41583_);
    public int selected;
    private final Player player;

    public Inventory(Player player) {
        this.player = player;
    }

    /** Puts the stack into matching stacks, then empty slots; false when some of it did not fit. */
    public boolean add(ItemStack stack) {
        for (ItemStack slot : items) {
            if (stack.isEmpty()) return true;
            if (!slot.isEmpty() && slot.getItem() == stack.getItem() && slot.getCount() < ItemStack.MAX_STACK) {
                int moved = Math.min(stack.getCount(), ItemStack.MAX_STACK - slot.getCount());
                slot.setCount(slot.getCount() + moved);
                stack.shrink(moved);
            }
        }
        for (int i = 0; i < items.size() && !stack.isEmpty(); i++) {
            if (items.get(i).isEmpty()) {
                items.set(i, stack.copy());
                stack.setCount(0);
            }
        }
        return stack.isEmpty();
    }

    /** Gives every main slot its inventory tick. */
    public void tick() {
        for (int i = 0; i < items.size(); i++) {
            if (!items.get(i).isEmpty()) items.get(i).inventoryTick(player.level(), player, i, i == selected);
        }
    }
}
