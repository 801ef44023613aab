// Stand-in for Blaze3D's PoseStack: a stack of poses; each pose is the list of rotations applied at that level.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import com.mojang.math.Quaternion;

public class PoseStack {
    private final Deque<List<Quaternion>> poses = new ArrayDeque<>();

    public PoseStack() {
        poses.push(new ArrayList<>());
    }

    // pushPose
    public void m_85836_() {
        poses.push(new ArrayList<>(poses.peek()));
    }

    // mulPose
    public void m_85845_(Quaternion rotation) {
        poses.peek().add(rotation);
    }

    // popPose
    public void m_85849_() {
        if (poses.size() == 1) throw new IllegalStateException("Pose stack underflow");
        poses.pop();
    }
}
