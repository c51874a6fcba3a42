// Stand-in for Workers: a recruit that works instead of fighting.
package com.talhanation.workers.entities;

import com.talhanation.recruits.entities.AbstractRecruitEntity;
import net.minecraft.world.level.Level;

/** Base of every worker. */
public abstract class AbstractWorkerEntity extends AbstractRecruitEntity {
    protected AbstractWorkerEntity(Level level) {
        super(level);
    }
}
