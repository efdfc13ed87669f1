// Stand-in for Minecraft's Player: inventory, hands, game mode and the action-bar messages shown.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Player extends Entity {
    private final String name;
    private final Inventory inventory = new Inventory(this);
    private final List<Component> messages = new ArrayList<>();
    public boolean creative;

    public Player(Level level, String name) {
        super(EntityType.PLAYER, level);
        this.name = name;
    }

    @Override
    public Component m_7755_() {
        return Component.literal(name);
    }

    public Inventory getInventory() {
        return inventory;
    }

    public ItemStack m_21120_(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.items.get(inventory.selected) : inventory.offhand.get(0);
    }

    public boolean m_7500_() {
        return creative;
    }

    public boolean isCreative() {
        return m_7500_();
    }

    public boolean m_36356_(ItemStack stack) {
        return inventory.add(stack);
    }

    public boolean addItem(ItemStack stack) {
        return m_36356_(stack);
    }

    /** Throws the stack on the ground at the player's feet. */
    public ItemEntity m_36176_(ItemStack stack, boolean includeThrowerName) {
        // Ignores includeThrowerName and places the item at the player's feet without motion,
        // while Minecraft throws it from near eye height.
        ItemEntity dropped = new ItemEntity(level(), getX(), getY(), getZ(), stack);
        level().addFreshEntity(dropped);
        return dropped;
    }

    public ItemEntity drop(ItemStack stack, boolean includeThrowerName) {
        return m_36176_(stack, includeThrowerName);
    }

    public void m_5661_(Component message, boolean actionBar) {
        // The actionBar flag is ignored, so chat and action-bar messages go into one list.
        messages.add(message);
    }

    public void displayClientMessage(Component message, boolean actionBar) {
        m_5661_(message, actionBar);
    }

    /** What the player has been shown, oldest first. */
    public List<Component> getMessages() {
        return messages;
    }

    public void tick() {
        inventory.tick();
    }
}
