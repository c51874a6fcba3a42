// Stand-in for Minecraft 1.20.1: an entity with health, hands, a random and the memory of who hurt it.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;

/**
 * Health is capped at a fixed 20 here, not at the max-health attribute. Damage takes an attacker
 * and an amount, with no armour, invulnerability frames or damage source as in the real class.
 */
public class LivingEntity extends Entity {
    private static final float MAX_HEALTH = 20f;
    private float health = MAX_HEALTH;
    private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;
    private final RandomSource random = RandomSource.create();
    private final Map<InteractionHand, ItemStack> hands = new EnumMap<>(InteractionHand.class);

    public LivingEntity(Level level) { super(level); }

    @Override protected float getEyeHeight() { return 1.62f; }

    public float m_21223_() { return health; }
    public void setHealth(float health) { this.health = Math.max(0f, Math.min(MAX_HEALTH, health)); }
    public boolean m_21224_() { return health <= 0f; }
    @Override public boolean m_6084_() { return super.m_6084_() && health > 0f; }

    /** Stand-in for hurt(DamageSource, float): lowers health and remembers a living attacker and when. */
    public boolean hurt(Entity attacker, float amount) {
        if (m_21224_()) return false;
        setHealth(health - amount);
        if (attacker instanceof LivingEntity living) {
            lastHurtByMob = living;
            lastHurtByMobTimestamp = f_19797_;
        }
        return true;
    }

    public LivingEntity m_21188_() { return lastHurtByMob; }
    public int m_21213_() { return lastHurtByMobTimestamp; }
    public RandomSource m_217043_() { return random; }

    public ItemStack m_21205_() { return hands.getOrDefault(InteractionHand.MAIN_HAND, new ItemStack(Items.AIR)); }
    public void setItemInHand(InteractionHand hand, ItemStack stack) { hands.put(hand, stack); }

    /** Same level, within 128 blocks, and no solid block between the eyes (fluids ignored). */
    public boolean m_142582_(Entity other) {
        if (other.m_9236_() != m_9236_() || m_20280_(other) > 128 * 128) return false;
        return m_9236_().m_45547_(new ClipContext(m_146892_(), other.m_146892_(), ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE, this)).m_6662_() == HitResult.Type.MISS;
    }
}
