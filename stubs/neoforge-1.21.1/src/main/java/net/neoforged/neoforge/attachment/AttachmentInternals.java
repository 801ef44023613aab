// Stand-in for NeoForge 21.1's AttachmentInternals: the player clone (respawn / end return) copies attachments.
package net.neoforged.neoforge.attachment;

import net.minecraft.world.entity.Entity;

public final class AttachmentInternals {
    private AttachmentInternals() {
    }

    /** Called by the player clone: isDeath = true copies only copyOnDeath types, false copies all serializable ones. */
    public static void copyEntityAttachments(Entity from, Entity to, boolean isDeath) {
        ((AttachmentHolder) from).copyTo((AttachmentHolder) to, isDeath, to.registryAccess());
    }
}
