// Stand-in for Recruits: holds the server's faction and diplomacy managers, created when the server starts.
package com.talhanation.recruits;

import com.talhanation.recruits.world.RecruitsDiplomacyManager;
import com.talhanation.recruits.world.RecruitsFactionManager;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Static owner of the faction and diplomacy managers of the running server. */
@Mod.EventBusSubscriber(modid = "recruits")
public class FactionEvents {
    public static RecruitsFactionManager recruitsFactionManager;
    public static RecruitsDiplomacyManager recruitsDiplomacyManager;

    /** Creates empty managers for the starting server. */
    @SubscribeEvent
    public static void onServerStarting(ServerStartingEvent event) {
        recruitsFactionManager = new RecruitsFactionManager();
        recruitsDiplomacyManager = new RecruitsDiplomacyManager();
    }
}
