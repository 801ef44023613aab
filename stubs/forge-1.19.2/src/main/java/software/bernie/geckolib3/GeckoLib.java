// Stand-in for the GeckoLib 3 mod: a library mod; loading it makes its animation classes available to others.
package software.bernie.geckolib3;

import net.minecraftforge.fml.common.Mod;

@Mod("geckolib3")
public class GeckoLib {
}
