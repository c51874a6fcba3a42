// Stand-in for Recruits: holds the claim manager and fires SiegeEvent.Tick for claims under siege.
package com.talhanation.recruits;

import com.talhanation.recruits.world.RecruitsClaim;
import com.talhanation.recruits.world.RecruitsClaimManager;
import java.util.ArrayList;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Static owner of the claim manager; drives the siege tick in the overworld. */
@Mod.EventBusSubscriber(modid = "recruits")
public class ClaimEvents {
    /** Game ticks between two siege ticks. */
    public static final int SIEGE_TICK_INTERVAL = 100;
    public static RecruitsClaimManager recruitsClaimManager;

    /** Creates an empty claim manager for the starting server. */
    @SubscribeEvent
    public static void onServerStarting(ServerStartingEvent event) {
        recruitsClaimManager = new RecruitsClaimManager();
    }

    /** At the end of every 100th overworld tick, posts a SiegeEvent.Tick for each claim under siege. */
    @SubscribeEvent
    public static void onLevelTick(TickEvent.LevelTickEvent event) {
        if (event.phase != TickEvent.Phase.END || recruitsClaimManager == null) return;
        if (!(event.level instanceof ServerLevel level) || level.m_5776_()) return;
        if (!Level.f_46428_.equals(level.m_46472_())) return;
        if (level.m_46467_() % SIEGE_TICK_INTERVAL != 0L) return;
        // A copy, so handlers may end sieges or change claims while this runs.
        for (RecruitsClaim claim : new ArrayList<>(recruitsClaimManager.getAllClaims())) {
            if (claim.isUnderSiege) MinecraftForge.EVENT_BUS.post(new SiegeEvent.Tick(claim, level));
        }
    }
}
