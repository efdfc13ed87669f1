// The example start, run in place of the game (see README): the host applies the mixins (the
// agent), finds and constructs the mods and loads their configs from config/ under the working
// folder, then plays one scene: an Immersive Engineering connector and a Create Crafts &
// Additions connector linked by a copper spool, and the energy that crosses in a few ticks.
package net.minecraftforge.fml.loading;

import blusunrize.immersiveengineering.common.blocks.metal.EnergyConnectorBlockEntity;

import com.mrh0.createaddition.blocks.connector.base.AbstractConnectorBlockEntity;
import com.mrh0.createaddition.blocks.connector.base.ConnectorMode;
import com.mrh0.createaddition.index.CAItems;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.energy.IEnergyStorage;
import net.minecraftforge.fml.ModLoader;

public final class ExampleStart {
    private ExampleStart() {}

    public static void main(String[] args) throws Exception {
        ModLoader.launch(Path.of("").toAbsolutePath());

        ServerLevel level = new ServerLevel(Level.OVERWORLD);
        EnergyConnectorBlockEntity ieConnector = new EnergyConnectorBlockEntity(new BlockPos(0, 64, 0), "LV");
        AbstractConnectorBlockEntity caConnector = new AbstractConnectorBlockEntity(new BlockPos(6, 64, 0), ConnectorMode.Push);
        level.setBlockEntity(ieConnector);
        level.setBlockEntity(caConnector);
        ServerPlayer player = new ServerPlayer(level, "Example");
        level.addFreshEntity(player);
        player.getInventory().items.set(0, new ItemStack(CAItems.COPPER_SPOOL.get(), 4));

        for (BlockEntity end : List.of(ieConnector, caConnector)) {
            ItemStack spool = player.m_21120_(InteractionHand.MAIN_HAND);
            System.out.println("Copper spool on " + end.getClass().getSimpleName() + ": "
                    + spool.useOn(new UseOnContext(player, InteractionHand.MAIN_HAND, end.getBlockPos(), Direction.UP))
                    + " (" + player.getMessages().get(player.getMessages().size() - 1) + ")");
        }

        System.out.println("A generator gives the IE connector " + storage(ieConnector).receiveEnergy(3000, false) + " FE.");
        for (int tick = 1; tick <= 4; tick++) {
            level.tick();
            System.out.println("Tick " + tick + ": the IE connector has " + ieConnector.getAvailableEnergy()
                    + " FE left to give, the CA connector has received " + storage(caConnector).getEnergyStored() + " FE.");
        }
    }

    private static IEnergyStorage storage(BlockEntity blockEntity) {
        return blockEntity.getCapability(ForgeCapabilities.ENERGY).orElse(null);
    }
}
