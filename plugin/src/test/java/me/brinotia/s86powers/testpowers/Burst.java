package me.brinotia.s86powers.testpowers;

import me.brinotia.s86powers.tools.Power;
import me.brinotia.s86powers.tools.PowerManifest;
import me.brinotia.s86powers.tools.PowerType;

/** A power of type OFFENSE for the tests. */
@PowerManifest(name = "Burst", type = PowerType.OFFENSE, author = "tests", version = 1.0, concept = "tests", description = "A OFFENSE power.")
public class Burst extends Power {
}
