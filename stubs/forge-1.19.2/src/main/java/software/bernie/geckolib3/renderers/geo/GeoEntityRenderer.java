// Stand-in for GeckoLib 3's GeoEntityRenderer: loads the model, texture and animation files it names and
// "renders" an animated entity as one printed line naming them and the animations its controllers play this frame.
package software.bernie.geckolib3.renderers.geo;

import com.google.gson.JsonParser;
import com.mojang.blaze3d.vertex.PoseStack;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

import software.bernie.geckolib3.core.IAnimatable;
import software.bernie.geckolib3.model.AnimatedGeoModel;

public abstract class GeoEntityRenderer<T extends LivingEntity & IAnimatable> extends EntityRenderer<T> {
    private final AnimatedGeoModel<T> model;

    /**
     * The context is ignored here: unlike GeckoLib, which passes it on to EntityRenderer's
     * constructor, this stub hands nothing to its superclass.
     */
    protected GeoEntityRenderer(EntityRendererProvider.Context context, AnimatedGeoModel<T> model) {
        this.model = model;
    }

    public ResourceLocation getTextureLocation(T entity) {
        return model.getTextureResource(entity);
    }

    /**
     * Unlike GeckoLib, which draws the model into the buffer source with the pose stack and packed
     * light, this stub draws nothing: it only checks that the three files load and prints one line
     * for each call.
     */
    @Override
    public void render(T entity, float entityYaw, float partialTicks, PoseStack stack, MultiBufferSource bufferIn, int packedLightIn) {
        // The model, texture and animation files are loaded from the mods' resources: the JSON files parsed, the PNG decoded.
        for (ResourceLocation file : new ResourceLocation[] {model.getModelResource(entity), getTextureLocation(entity), model.getAnimationResource(entity)}) {
            try (InputStream in = getClass().getClassLoader().getResourceAsStream("assets/" + file.m_135827_() + "/" + file.m_135815_())) {
                if (in == null) throw new IOException("not found");
                if (!file.m_135815_().endsWith(".png")) JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                else if (ImageIO.read(in) == null) throw new IOException("not an image");
            } catch (IOException | RuntimeException e) {
                throw new IllegalStateException("Could not load " + file + ": " + e.getMessage(), e);
            }
        }
        String animations = entity.getFactory().getOrCreateAnimationData().getAnimationControllers().stream()
                .map(controller -> controller.process())
                .collect(Collectors.joining("; "));
        System.out.println("[render] " + model.getModelResource(entity) + " texture " + getTextureLocation(entity)
                + " animations " + model.getAnimationResource(entity) + " [" + animations + "] at "
                + entity.m_20185_() + " " + entity.m_20186_() + " " + entity.m_20189_());
    }
}
