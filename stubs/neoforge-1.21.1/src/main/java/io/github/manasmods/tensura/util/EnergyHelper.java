// Stand-in for Tensura's EnergyHelper: paying magicule costs and draining energy from one entity to another.
package io.github.manasmods.tensura.util;

import io.github.manasmods.tensura.storage.TensuraStorages;
import io.github.manasmods.tensura.storage.ep.IExistence;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public final class EnergyHelper {
    private EnergyHelper() {
    }

    /** Returns how much magicule is lacking for cost; when nothing lacks, the cost is paid. Creative players pay nothing. */
    public static double isOutOfMagiculeConsuming(LivingEntity entity, double cost) {
        if (cost <= 0 || entity instanceof Player p && p.getAbilities().instabuild) return 0;
        IExistence ex = TensuraStorages.getExistenceFrom(entity);
        double lacked = cost - ex.getMagicule();
        if (lacked > 0) return lacked;
        ex.setMagicule(ex.getMagicule() - cost);
        ex.markDirty();
        return 0;
    }

    /**
     * Drains amount (or, with percentage, that percent of the target's maximum) of the target's energy; with
     * GainType.NORMAL the drainer gains what was taken. False when nothing could be drained.
     */
    public static boolean drainEnergy(LivingEntity target, LivingEntity drainer, double amount, boolean percentage,
                                      DrainType type, GainType gain) {
        IExistence from = TensuraStorages.getExistenceFrom(target);
        double want = percentage ? from.getMaxMagicule() * amount / 100.0 : amount;
        double taken = Math.min(Math.max(0, want), from.getMagicule());
        if (taken <= 0) return false;
        from.setMagicule(from.getMagicule() - taken);
        from.markDirty();
        if (gain == GainType.NORMAL && drainer != null) {
            IExistence to = TensuraStorages.getExistenceFrom(drainer);
            to.setMagicule(Math.max(to.getMagicule(), Math.min(to.getMaxMagicule(), to.getMagicule() + taken)));
            to.markDirty();
        }
        return true;
    }

    public enum DrainType {
        MAGICULE
    }

    public enum GainType {
        NORMAL
    }
}
