/*
 * Declares an empty interface with no methods.
 */
package com.game.main;

public interface ExitListener {
}
