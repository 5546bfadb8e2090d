/*
 * Test power of type OFFENSE whose single option, ammo, has a default of a 16-arrow ItemStack.
 * loadOptions stores whatever option returns for it in the public field.
 */
package me.brinotia.s86powers.testpowers;

import me.brinotia.s86powers.tools.Power;
import me.brinotia.s86powers.tools.PowerManifest;
import me.brinotia.s86powers.tools.PowerType;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

/** A power of type OFFENSE for the tests. */
@PowerManifest(name = "Blast", type = PowerType.OFFENSE, author = "tests", version = 1.0, concept = "tests", description = "A OFFENSE power.")
public class Blast extends Power {

	public ItemStack ammo;

	@Override
	public void loadOptions() {
		ammo = option("ammo", new ItemStack(Material.ARROW, 16));
	}
}
