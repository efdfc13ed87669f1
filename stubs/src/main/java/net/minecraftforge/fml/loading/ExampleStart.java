// The example start, run in place of the game (see README): the host applies the mixins (the
// agent), finds and constructs the mods and loads their configs from config/ under the working
// folder, then plays one scene: a Create Crafts & Additions connector and an Immersive
// Engineering connector linked by a copper spool, and the energy that crosses in a few ticks.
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
        AbstractConnectorBlockEntity caConnector = new AbstractConnectorBlockEntity(new BlockPos(0, 64, 0), ConnectorMode.Pull);
        EnergyConnectorBlockEntity ieConnector = new EnergyConnectorBlockEntity(new BlockPos(6, 64, 0), "LV");
        level.setBlockEntity(caConnector);
        level.setBlockEntity(ieConnector);
        ServerPlayer player = new ServerPlayer(level, "Example");
        level.addFreshEntity(player);
        player.getInventory().items.set(0, new ItemStack(CAItems.COPPER_SPOOL.get(), 4));

        for (BlockEntity end : List.of(caConnector, ieConnector)) {
            ItemStack spool = player.m_21120_(InteractionHand.MAIN_HAND);
            System.out.println("Copper spool on " + end.getClass().getSimpleName() + ": "
                    + spool.useOn(new UseOnContext(player, InteractionHand.MAIN_HAND, end.getBlockPos(), Direction.UP))
                    + " (" + player.getMessages().get(player.getMessages().size() - 1) + ")");
        }

        IEnergyStorage generator = storage(caConnector);
        System.out.println("A generator puts " + generator.receiveEnergy(3000, false) + " FE into the CA connector.");
        for (int tick = 1; tick <= 4; tick++) {
            level.tick();
            System.out.println("Tick " + tick + ": CA connector holds " + generator.getEnergyStored()
                    + " FE, the IE connector has received " + storage(ieConnector).getEnergyStored() + " FE.");
        }
    }

    private static IEnergyStorage storage(BlockEntity blockEntity) {
        return blockEntity.getCapability(ForgeCapabilities.ENERGY).orElse(null);
    }
}
