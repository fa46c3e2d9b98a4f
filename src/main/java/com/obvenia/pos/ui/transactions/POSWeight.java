/*
 * Receives weight readings from the scale interface and hands them to the weighed-item sale screen
 * through static setters on JFrameWeighedItem. A reading is delivered only while that screen is
 * visible. The boolean result tells the caller whether it was taken.
 */
package com.obvenia.pos.ui.transactions;

import com.obvenia.externalinterface.rs232c.WeighingScaleManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This POSWeight Class is used for getting weight of the items
 * from the weighing scale
 */
public class POSWeight implements IPOSWeight {
    private static final Logger _logger = LoggerFactory.getLogger(POSWeight.class);
    /**
     *  POSWeight default constructor
     */
    public POSWeight() {
        
    }
    /**
     * Sends the weight read from the weighing scale to the weighed-item sale screen.
     */
    @Override
    public boolean reciveEvent(Double weightedQuantity) {
        _logger.debug("The received quantity from weighing scale machine  is:" + weightedQuantity);
        // A reading that arrives while the screen is hidden is dropped, and false is returned.
        if (JFrameWeighedItem.getSaleParent().isVisible()) {
            try {
                _logger.debug("The JFrame Exchange Sale Screen is visible.......");                
                JFrameWeighedItem.setQuantity(weightedQuantity);
                JFrameWeighedItem.getSaleParent().displayWeightItem();
            } catch (Exception e) {
                _logger.error(e.getMessage(), e);
            }
            // True is returned even when the display step threw, because the exception is only
            // logged.
            return true;
        } else {
            return false;
        }
    }
    /**
     * triggerEvent does nothing
     */
    @Override
    public void triggerEvent() {        
    }
    
    @Override
	public boolean reciveEventWithItem(Double weightedQuantity, String itemId) {
    	_logger.debug("The received quantity from weighing scale machine  is:"+ weightedQuantity);
        if (JFrameWeighedItem.getSaleParent().isVisible()) {
            try {
                _logger.debug("The JFrame Exchange Sale Screen is visible.......");                
                JFrameWeighedItem.setQuantity(weightedQuantity);
                JFrameWeighedItem.setItemId(itemId);
                JFrameWeighedItem.getSaleParent().displayWeightItemTriggerFlag(itemId);
                // The pending item id is cleared in both managers once the item is shown, so a
                // later reading is not tied to it. If an earlier step throws, these lines are
                // skipped and the ids remain.
                JFrameGetManualWeightManager.itemId="";
                WeighingScaleManager.weighItemId="";
            } catch (Exception e) {
                _logger.error(e.getMessage(), e);
            }
            return true;
        } else {
            return false;
        }
	}
}
