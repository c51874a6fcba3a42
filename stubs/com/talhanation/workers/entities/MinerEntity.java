// Stand-in for Workers: the miner worker.
package com.talhanation.workers.entities;

import net.minecraft.world.level.Level;

/** A worker that mines. */
public class MinerEntity extends AbstractWorkerEntity {
    public MinerEntity(Level level) {
        super(level);
    }
}
