package me.brinotia.s86powers.testpowers;

import me.brinotia.s86powers.tools.Power;
import me.brinotia.s86powers.tools.PowerManifest;
import me.brinotia.s86powers.tools.PowerType;

/** A power of type ELITE for the tests. */
@PowerManifest(name = "Titan", type = PowerType.ELITE, author = "tests", version = 1.0, concept = "tests", description = "A ELITE power.")
public class Titan extends Power {
}
