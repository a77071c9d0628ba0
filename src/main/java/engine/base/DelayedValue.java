/*
 * Runs per-tick work and applies at most one queued value per tick. A pendingValue of -1 means
 * nothing is queued. Otherwise tick() passes it to applyValue, copies it into currentValue and
 * resets idleTicks, which counts ticks with nothing queued.
 */
package engine.base;

public abstract class DelayedValue {
	public int currentValue = -1;
	public int pendingValue = -1;
	public int idleTicks;
	public abstract void onTick();
	public abstract void applyValue(int value);
	public void tick() {
		onTick();
		if (pendingValue != -1) {
			int value = pendingValue;
			applyValue(value);
			currentValue = value;
			idleTicks = 0;
			pendingValue = -1;
		} else {
			idleTicks++;
		}
	}
}
