/*
 * Names the four click kinds: left and right, each plain or with shift.
 */
package net.calsalix.character.action;

public enum ClickType {
    LEFT, RIGHT, SHIFT_LEFT, SHIFT_RIGHT
}
