// Stand-in for Minecraft 1.20.1: a living entity with navigation, a look control and an attack target.
package net.minecraft.world.entity;

import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;

/**
 * Holds navigation, a look control and a target, but runs no goal or target selectors as the real
 * mob does.
 */
public class Mob extends LivingEntity {
    private final PathNavigation navigation;
    private final LookControl lookControl = new LookControl();
    private LivingEntity target;

    public Mob(Level level) {
        super(level);
        navigation = new PathNavigation(this, level);
    }

    public PathNavigation m_21573_() { return navigation; }
    public LookControl m_21563_() { return lookControl; }
    public LivingEntity m_5448_() { return target; }
    public void m_6710_(LivingEntity target) { this.target = target; }
}
