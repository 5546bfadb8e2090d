/*
 * Marker type with no members; implementing it adds no behavior.
 */
package me.brinotia.s86powers.entities;

public interface EntityEnderBat {
}
