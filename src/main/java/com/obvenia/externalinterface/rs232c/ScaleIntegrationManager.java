/*
 * Single shared instance that turns a weighing-scale reading into a weight event and then closes
 * the scale's serial port. getInstance uses the holder-class idiom: the instance is created on the
 * first call, and the JVM's class initialization makes that creation thread-safe. handleEvent
 * passes the quantity to a new POSWeight, along with the item id when one is set. It then clears
 * the id and closes the port held in WeighingScaleManager if there is one. The RS232CInterface
 * field is only stored and returned.
 */
package com.obvenia.externalinterface.rs232c;

import com.obvenia.pos.ui.transactions.IPOSWeight;
import com.obvenia.pos.ui.transactions.POSWeight;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ScaleIntegrationManager {
	private static final Logger _logger = LoggerFactory.getLogger(ScaleIntegrationManager.class);
	private RS232CInterface rs232cInterface;

	private ScaleIntegrationManager() {
	}

	private static final class LazyHolderSIM {
		private static final ScaleIntegrationManager scaleIntegrationManager = new ScaleIntegrationManager();
	}

	public static ScaleIntegrationManager getInstance() {
		return LazyHolderSIM.scaleIntegrationManager;
	}

	public void initScale()
	{
	}

	/**
	 * @return the _logger
	 */
	private static Logger getLogger() {
		return _logger;
	}

	/**
	 * @return the rs232cInterface
	 */
	public RS232CInterface getRs232cInterface() {
		return rs232cInterface;
	}


	/**
	 * @param rs232cInterface the rs232cInterface to set
	 */
	public void setRs232cInterface(RS232CInterface rs232cInterface) {
		this.rs232cInterface = rs232cInterface;
	}


	/**
	 * Requires a non-null scale object, and a null or empty item id selects the quantity-only
	 * event. Returns false in every case.
	 */
	public boolean handleEvent(WeighingScale weighinScale) {
		IPOSWeight posWeight = new POSWeight();
		if((null != weighinScale.getItemId()) && !("".equals(weighinScale.getItemId())))
			posWeight.reciveEventWithItem(weighinScale.getQuantity(), weighinScale.getItemId());
		else
			posWeight.reciveEvent(weighinScale.getQuantity());
		// Resetting the id to an empty string means a later call with the same object sends a
		// quantity-only event unless a new id is set first.
		weighinScale.setItemId("");
		if(WeighingScaleManager.serialPort != null)
			WeighingScaleManager.serialPort.close();
		return false;
	}
}
