package com.bratatix.tpvand2;

/**
 * Runs on the UI thread with each new reading of ScaleReaderTask (kilos as text, e.g. "  1.250"):
 * keeps it as the scale's weight, which the next weighed article takes.
 */
class WeightUpdateTask implements Runnable {

	final ScaleReaderTask owner;
	final String weight;

	WeightUpdateTask(ScaleReaderTask owner, String weight) {
		this.owner = owner;
		this.weight = weight;
	}

	@Override
	public void run() {
		try {
			pendientes.scaleWeight = Double.parseDouble(weight.trim().replace(",", "."));
			pendientes.instance.scaleStatus = "PESO " + weight.trim();
		} catch (Exception e) {
			Database.logMessage("ERROR LECTURA DE PESO " + weight);
		}
	}
}
