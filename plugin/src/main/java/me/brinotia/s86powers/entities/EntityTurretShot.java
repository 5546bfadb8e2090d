/*
 * Contract for a turret projectile whose position and direction callers set.
 */
package me.brinotia.s86powers.entities;

public interface EntityTurretShot {
	
	public void setDirection(double x, double y, double z);
	
	public void setPosition(double x, double y, double z);
	
}
