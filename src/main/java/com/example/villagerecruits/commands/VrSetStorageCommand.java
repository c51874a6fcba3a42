/*
 * Lets a member of a player-faction village mark or unmark the container block they are looking at
 * as building-material storage for that village. run checks, in order, that the source is a
 * player, that their faction is a player faction, and that they lead it or have permission level
 * 2. It then ray-traces up to 6 blocks, requires a Container block entity there, and passes the
 * faction center nearest the player to PlayerStorageChest. Whether that call changed anything
 * picks the confirmation text.
 */
package com.example.villagerecruits.commands;

import com.example.villagerecruits.economy.materials.PlayerStorageChest;
import com.example.villagerecruits.faction.VillageFaction;
import com.example.villagerecruits.faction.VillageFactionManager;
import com.example.villagerecruits.structures.workers.PlayerBuildConsent;
import com.mojang.brigadier.context.CommandContext;
import com.talhanation.recruits.FactionEvents;
import com.talhanation.recruits.world.RecruitsFaction;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.RegisterCommandsEvent;

/**
 * /vrsetstorage add|remove — designate (or undesignate) the chest/barrel you're looking at as the
 * village's building-materials storage. Only the faction leader or an operator may change it.
 */
public class VrSetStorageCommand {

    /**
     * The command has no permission requirement; run enforces membership and leadership itself,
     * and both subcommands share it.
     */
    public static void register(RegisterCommandsEvent event) {
        event.getDispatcher().register(
                Commands.m_82127_("vrsetstorage")
                        .then(Commands.m_82127_("add").executes(ctx -> run(ctx, true)))
                        .then(Commands.m_82127_("remove").executes(ctx -> run(ctx, false))));
    }

    private static int run(CommandContext<CommandSourceStack> ctx, boolean add) {
        CommandSourceStack source = ctx.getSource();
        // A source that is not a player yields null here, e.g. the server console, and the command
        // fails with 0.
        ServerPlayer player = source.m_230896_();
        if (player == null) { source.m_81352_(Component.m_237113_("Only a player can use this command.")); return 0; }
        ServerLevel level = (ServerLevel) player.m_9236_();

        VillageFaction faction = VillageFactionManager.getFactionForPlayer(player);
        if (faction == null || !PlayerBuildConsent.isPlayerFaction(faction.id)) {
            source.m_81352_(Component.m_237113_("You're not in a player-faction village."));
            return 0;
        }
        // Permission level 2 bypasses the leader check, so operators may change any faction's
        // storage.
        if (!isFactionLeader(player, faction.id) && !source.m_6761_(2)) {
            source.m_81352_(Component.m_237113_("Only the faction leader can change this setting."));
            return 0;
        }

        // Ray-trace the block in front of the player.
        Vec3 eye = player.m_146892_();
        // The end point sits 6 blocks along the look direction from the eyes; the trace uses
        // outline shapes and ignores fluids, so it aims through water.
        Vec3 look = eye.m_82549_(player.m_20154_().m_82490_(6));
        BlockHitResult hit = level.m_45547_(new ClipContext(eye, look, ClipContext.Block.OUTLINE,
                ClipContext.Fluid.NONE, player));
        if (hit.m_6662_() != HitResult.Type.BLOCK) {
            source.m_81352_(Component.m_237113_("Look at a chest within 6 blocks first."));
            return 0;
        }
        BlockPos pos = hit.m_82425_().m_7949_();
        // Any block entity that implements Container is accepted, not only chests and barrels.
        if (!(level.m_7702_(pos) instanceof Container)) {
            source.m_81352_(Component.m_237113_("That's not a chest or barrel."));
            return 0;
        }

        // The storage belongs to the faction's village nearest to the player.
        BlockPos center = VillageFactionManager.getNearestCenterOfFaction(level, faction, player.m_20183_());
        if (center == null) { source.m_81352_(Component.m_237113_("No village center found for your faction.")); return 0; }

        // A false result means the add or remove changed nothing, which the messages report as
        // "already" or "wasn't" designated.
        boolean changed = add
                ? PlayerStorageChest.add(level, center, pos)
                : PlayerStorageChest.remove(level, center, pos);
        if (add) {
            player.m_213846_(Component.m_237113_(changed
                    ? "This chest is now the village storage — building materials can be donated/taken here."
                    : "This chest was already the village storage.").m_130940_(ChatFormatting.GREEN));
        } else {
            player.m_213846_(Component.m_237113_(changed
                    ? "This chest is no longer the village storage."
                    : "This chest wasn't designated as village storage.").m_130940_(ChatFormatting.YELLOW));
        }
        return 1;
    }

    /**
     * Compares the player's UUID with the leader of the faction found by this ID; an unknown
     * faction or any thrown error counts as not leader, leaving only the permission check.
     */
    private static boolean isFactionLeader(ServerPlayer player, String factionId) {
        try {
            RecruitsFaction rf = FactionEvents.recruitsFactionManager.getFactionByStringID(factionId);
            return rf != null && player.m_20148_().equals(rf.getTeamLeaderUUID());
        } catch (Throwable t) {
            return false;
        }
    }
}
