// Stand-in for Tensura's EvolutionRequirement: one condition of an evolution, with its progress and its price.
package io.github.manasmods.tensura.race.template;

import io.github.manasmods.tensura.storage.TensuraStorages;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public interface EvolutionRequirement {
    /** 0..1, how far the entity meets this requirement. */
    double getProgress(LivingEntity entity);

    /** Paid once the evolution happens. */
    default void consume(LivingEntity entity) {
    }

    record EPRequirement(double ep) implements EvolutionRequirement {
        @Override
        public double getProgress(LivingEntity entity) {
            return Math.min(1.0, TensuraStorages.getExistenceFrom(entity).getEP() / ep);
        }
    }

    record ItemConsumeRequirement(Item item, int count) implements EvolutionRequirement {
        @Override
        public double getProgress(LivingEntity entity) {
            return Math.min(1.0, (double) countHeld(entity) / count);
        }

        @Override
        public void consume(LivingEntity entity) {
            if (!(entity instanceof Player player)) return;
            int left = count;
            for (int i = 0; i < player.getInventory().getContainerSize() && left > 0; i++) {
                ItemStack stack = player.getInventory().getItem(i);
                if (!stack.is(item)) continue;
                int take = Math.min(left, stack.getCount());
                stack.shrink(take);
                left -= take;
            }
        }

        private int countHeld(LivingEntity entity) {
            if (!(entity instanceof Player player)) return 0;
            int n = 0;
            for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
                ItemStack stack = player.getInventory().getItem(i);
                if (stack.is(item)) n += stack.getCount();
            }
            return n;
        }
    }
}
