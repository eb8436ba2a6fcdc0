package com.fennoto;

/**
 * side is the stepper's side (0 buy, 1 sale, 2 modify). amount is 0 for a price stepper and 1
 * for a quantity stepper.
 */
public interface ValueChangeListener {
	void updateDisplay(int side, int amount);
}
