// Stand-in for Forge: the hooks the host calls when a player uses a block or an entity.
package net.minecraftforge.common;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

public class ForgeHooks {
    /** Posts RightClickBlock; the caller goes on with the use only if the event is not cancelled. */
    public static PlayerInteractEvent.RightClickBlock onRightClickBlock(Player player, InteractionHand hand, BlockPos pos, BlockHitResult hitVec) {
        PlayerInteractEvent.RightClickBlock event = new PlayerInteractEvent.RightClickBlock(player, hand, pos, hitVec);
        MinecraftForge.EVENT_BUS.post(event);
        return event;
    }

    /** Posts EntityInteract; the cancellation result if cancelled, else null (the use goes on). */
    public static InteractionResult onInteractEntity(Player player, Entity entity, InteractionHand hand) {
        PlayerInteractEvent.EntityInteract event = new PlayerInteractEvent.EntityInteract(player, hand, entity);
        return MinecraftForge.EVENT_BUS.post(event) ? event.getCancellationResult() : null;
    }
}
