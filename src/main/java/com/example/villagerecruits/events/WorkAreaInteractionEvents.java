package com.example.villagerecruits.events;

import com.example.villagerecruits.faction.VillageFactionManager;
import com.talhanation.workers.entities.workarea.BuildArea;

import net.minecraft.world.InteractionResult;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Cancels interactions with faction work-area markers.
 *
 * <p>Only build areas owned by the village fake owner are affected; markers
 * with any other owner keep their normal interaction.</p>
 */
@Mod.EventBusSubscriber(modid = "village_recruits")
public final class WorkAreaInteractionEvents {

    /**
     * Static event holder; never instantiated.
     */
    private WorkAreaInteractionEvents() {}

    @SubscribeEvent
    public static void onInteractWorkArea(PlayerInteractEvent.EntityInteract event) {
        if (!(event.getTarget() instanceof BuildArea area)) return;
        // A marker with a null owner fails this equals, so ownerless markers keep their normal
        // interaction.
        if (!VillageFactionManager.FAKE_OWNER.equals(area.getPlayerUUID())) return;

        // Block the interaction with village-owned markers outright.
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.FAIL);
    }
}
