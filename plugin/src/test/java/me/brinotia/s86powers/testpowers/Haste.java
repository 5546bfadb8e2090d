package me.brinotia.s86powers.testpowers;

import me.brinotia.s86powers.tools.Power;
import me.brinotia.s86powers.tools.PowerManifest;
import me.brinotia.s86powers.tools.PowerType;

/** A power of type UTILITY for the tests. */
@PowerManifest(name = "Haste", type = PowerType.UTILITY, author = "tests", version = 1.0, concept = "tests", description = "A UTILITY power.")
public class Haste extends Power {
}
