/*
 * Finds village faction records in the overworld save that match no Recruits claim, and either
 * lists or deletes them. register sends the bare literal to a dry run and the confirm child to a
 * real purge; both go through purge, which scans under the faction lock, deletes and marks the
 * save dirty only when confirming, then reports after releasing the lock.
 */
package com.example.villagerecruits.commands;

import com.example.villagerecruits.claim.VillageClaimIntegration;
import com.example.villagerecruits.data.VillageFactionSaveData;
import com.example.villagerecruits.faction.VillageFactionManager;
import com.mojang.brigadier.context.CommandContext;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraftforge.event.RegisterCommandsEvent;

/**
 * /vrpurgeghosts — deletes the AI faction records that /vrvillages lists as owning no claim.
 *
 *   /vrpurgeghosts           dry run: lists the records it would delete
 *   /vrpurgeghosts confirm   deletes them
 *
 * Player factions are never purged. Requires permission level 2 (server ops).
 */
public final class VrPurgeGhostsCommand {

    private VrPurgeGhostsCommand() {}

    public static void register(RegisterCommandsEvent event) {
        // The permission check on the root node also gates the confirm child, since brigadier
        // cannot reach a child whose parent is refused.
        event.getDispatcher().register(Commands.m_82127_("vrpurgeghosts")
                .requires(src -> src.m_6761_(2))
                .executes(ctx -> purge(ctx, false))
                .then(Commands.m_82127_("confirm").executes(ctx -> purge(ctx, true))));
    }

    /**
     * Returns the number of ghost records found, or deleted when confirm is true, and 0 when there
     * are none.
     */
    private static int purge(CommandContext<CommandSourceStack> ctx, boolean confirm) {
        ServerLevel overworld = ctx.getSource().m_81372_().m_7654_().m_129783_();
        VillageFactionSaveData data = VillageFactionSaveData.get(overworld);
        List<String> ghosts = new ArrayList<>();
        // Scanning and removing under one lock keeps other code that holds FACTION_LOCK from
        // changing the map between the two. Iterating a sorted copy orders the report
        // alphabetically and avoids removing from the set being iterated.
        synchronized (VillageFactionManager.FACTION_LOCK) {
            // Same rule as the /vrvillages ghost list: AI records, rebels aside, with no overworld claim.
            for (String id : new TreeSet<>(data.factions.keySet())) {
                // Example: village_abc is a candidate, while village_rebel_abc and any id without
                // the village_ prefix are skipped.
                if (id.startsWith("village_") && !id.startsWith("village_rebel_")
                        && VillageClaimIntegration.getCentersForFaction(overworld, id).isEmpty())
                    ghosts.add(id);
            }
            if (confirm && !ghosts.isEmpty()) {
                // Removing through the key set view deletes the entries from the map itself.
                data.factions.keySet().removeAll(ghosts);
                // Without marking the data dirty, the deletion would not be written to the save.
                data.m_77762_();
            }
        }
        if (ghosts.isEmpty()) {
            msg(ctx, ChatFormatting.GREEN, "No ghost records to purge.");
            return 0;
        }
        msg(ctx, ChatFormatting.GOLD,
                (confirm ? "Purged " : "Would purge ") + ghosts.size() + " ghost record(s):");
        for (String id : ghosts) msg(ctx, ChatFormatting.GRAY, "  • " + id);
        if (!confirm)
            msg(ctx, ChatFormatting.YELLOW, "Dry run — nothing deleted. Use /vrpurgeghosts confirm.");
        // Example: a dry run with three ghosts prints a header, three lines and the hint, and
        // returns 3.
        return ghosts.size();
    }

    private static void msg(CommandContext<CommandSourceStack> ctx, ChatFormatting color, String text) {
        // The false argument keeps the message from being broadcast to other operators.
        ctx.getSource().m_288197_(() -> Component.m_237113_(text).m_130940_(color), false);
    }
}
