/*
 * Stand-in for the Siemens phone API (com.siemens.mp.game): the vibrator is a
 * device, so on MicroEmulator it only prints that it ran.
 */
package com.siemens.mp.game;

public class Vibrator {
	public static void triggerVibrator(int duration) {
		System.out.println("Vibrator: vibrated for " + duration + " ms");
	}
}
