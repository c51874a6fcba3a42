package com.example.villagerecruits.events;

import com.example.villagerecruits.diplomacy.LeaderInteractionManager;
import com.example.villagerecruits.economy.materials.PlayerStorageChest;
import com.example.villagerecruits.faction.VillageFaction;
import com.example.villagerecruits.faction.VillageFactionManager;
import com.example.villagerecruits.structures.production.VillageProductionManager;
import com.example.villagerecruits.structures.workers.PlayerBuildConsent;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionResult;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Village storage access guard for player factions.
 *
 * Right-clicks on a container that is registered as village storage (player
 * storage chest or production deposit chest) of a player faction's center
 * are cancelled server-side unless the player is that faction's leader.
 */
@Mod.EventBusSubscriber(modid = "village_recruits")
public class VillageChestAccessEvents {

    /** Max distance (blocks) between a faction center and a chest for the chest to be checked. */
    private static final double MAX_CHEST_DIST = 160.0;

    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        // Only server-side interactions are guarded; the client-side copy of the event returns
        // here untouched.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (!(event.getLevel() instanceof ServerLevel level)) return;

        BlockPos pos = event.getPos();
        // Blocks without a Container block entity pass through, so plain blocks at a registered
        // position are never blocked.
        if (!(level.m_7702_(pos) instanceof Container)) return;

        // Operators (permission level 2) keep full access.
        if (player.m_20310_(2)) return;

        // Either half of a double chest may be the registered one, so both halves are checked.
        // This is null for a single chest.
        BlockPos other = PlayerStorageChest.otherHalf(level, pos);

        for (VillageFaction f : VillageFactionManager.getAllFactions()) {
            if (f == null || f.id == null) continue;
            if (!PlayerBuildConsent.isPlayerFaction(f.id)) continue;

            for (BlockPos center : VillageFactionManager.getAllCentersOfFaction(f)) {
                if (center == null) continue;
                // Squared distance against 160 * 160 = 25600, so centers farther than 160 blocks
                // are skipped without a square root.
                if (center.m_123331_(pos) > MAX_CHEST_DIST * MAX_CHEST_DIST) continue;

                if (isVillageChest(center, pos) || (other != null && isVillageChest(center, other))) {
                    // The first matching center decides. A leader of that faction returns at once,
                    // and later factions are never consulted.
                    if (LeaderInteractionManager.isFactionLeader(player, f.id)) return;
                    event.setCanceled(true);
                    event.setCancellationResult(InteractionResult.FAIL);
                    player.m_5661_(
                            Component.m_237113_("§cOnly the faction leader can open the village storage."),
                            true);
                    return;
                }
            }
        }
    }

    /**
     * True if pos is a registered player storage chest or a production deposit chest of this
     * center.
     */
    private static boolean isVillageChest(BlockPos center, BlockPos pos) {
        // Player storage chests registered for this center.
        if (PlayerStorageChest.chestsOf(VillageFaction.centerKey(center)).contains(pos.m_121878_())) {
            return true;
        }
        // Production deposit chests of this center.
        for (BlockPos dep : VillageProductionManager.depositChestsOf(center)) {
            if (dep != null && dep.equals(pos)) return true;
        }
        return false;
    }
}
