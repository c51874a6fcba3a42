/*
 * Posts right-click events on the Forge bus to check who may open a designated village chest. For
 * a plain member the event is cancelled on either half of the double chest and the member is told
 * why, while the leader and a level-2 operator pass. A chest registered for the same center but
 * standing at x 208, outside the claimed chunk 0,0, is not blocked for the member.
 */
package com.example.villagerecruits.events;

import static com.example.villagerecruits.commands.VrSetStorageCommandTest.*;
import static org.junit.jupiter.api.Assertions.*;

import com.example.villagerecruits.TestHost;
import com.example.villagerecruits.economy.materials.PlayerStorageChest;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import org.junit.jupiter.api.Test;

class VillageChestAccessEventsTest {
    @Test
    void onlyLeaderAndOperatorsOpenVillageStorage() {
        TestHost h = new TestHost();
        ServerPlayer leader = village(h), member = player(h, "Bob", "red"), op = player(h, "Op", "red");
        op.setPermissionLevel(2);
        h.runAs(leader, "vrsetstorage add");
        for (BlockPos half : new BlockPos[] {LEFT, RIGHT}) {
            assertTrue(click(member, half));
            assertFalse(click(leader, half));
            assertFalse(click(op, half));
        }
        assertTrue(member.getReceivedMessages().get(0).getString().contains("Only the faction leader can open"));
        BlockPos far = new BlockPos(208, 65, 8);
        h.level.m_7731_(far, Blocks.CHEST.m_49966_(), 3);
        PlayerStorageChest.add(h.level, new BlockPos(8, 64, 8), far);
        assertFalse(click(member, far));
    }

    private static boolean click(ServerPlayer p, BlockPos pos) {
        // Forge's post returns true when a handler has cancelled the event; the hit result passed
        // in is null.
        return MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(p, InteractionHand.MAIN_HAND, pos, null));
    }
}
