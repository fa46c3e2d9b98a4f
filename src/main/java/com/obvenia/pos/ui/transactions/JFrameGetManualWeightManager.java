/*
 * Starts a weight reading from a serial-attached weighing scale. The second constructor and
 * triggerFlagManualWeightManager follow the same path. Each creates a new WeighingScaleManager,
 * sets the static clickedGetWeight flag, asks the manager to receive an event and then reads its
 * weighingScalePortSelected. An empty port name or an RS232CInterfaceException shows a "check your
 * scale settings" message, and only the exception path clears the flag. The item ID sits in a
 * static field shared by all instances; the first constructor or setItemId sets it, and the
 * trigger method passes it to the scale.
 */
package com.obvenia.pos.ui.transactions;

import com.obvenia.externalinterface.rs232c.RS232CInterfaceException;
import com.obvenia.externalinterface.rs232c.WeighingScaleManager;
import com.obvenia.utilities.JFrameParent;

import java.awt.GraphicsDevice;

import javax.swing.JOptionPane;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JFrameGetManualWeightManager extends JFrameParent {	
	JFrameParent parent = null;	
	StringBuffer shortcutlist = new StringBuffer();
	WeighingScaleManager weighingScaleManager;
	public static final Logger _logger = LoggerFactory.getLogger(JFrameGetManualWeightManager.class);	
	/**
	 * Public and static, so code outside this class can read it; it is set true before each
	 * reading is requested and set false again only when the scale interface throws.
	 */
	public static boolean clickedGetWeight;	
	public static String itemId = "";
	
	public JFrameGetManualWeightManager(String itemId){
		_logger.debug("inside JFrameGetManualWeightManager() constructor: Item ID received." +itemId);
		// Writes the static field through an instance reference, so the new ID replaces any
		// earlier one for every instance.
		this.itemId =itemId;
		this.setItemId(itemId);
	}
	public static void setItemId(String itemId) {
		try{
		_logger.debug("inside JFrameGetManualWeightManager method:setItemId: Item ID received." +itemId);
		JFrameGetManualWeightManager.itemId = itemId;
		}
		catch(Exception e) {
			_logger.error(e.getMessage(), e);
		} catch (Throwable e) {
			_logger.error(e.getMessage(), e);
		}
	}	
	
	 public JFrameGetManualWeightManager(JFrameParent parentObj, GraphicsDevice graphicsDevice) {
		 _logger.debug("inside JFrameGetManualWeightManager method");
		try {
			// This local variable shadows the field of the same name, so the field keeps its null
			// value.
			WeighingScaleManager weighingScaleManager = new WeighingScaleManager();
			
			clickedGetWeight = true;
			_logger.debug("inside JFrameGetManualWeightManager method::calling receive Event");
			weighingScaleManager.receiveEvent();
			_logger.debug("inside JFrameGetManualWeightManager method::calling o nDataAvailable");
			
			String avaialablePort = weighingScaleManager.weighingScalePortSelected;
			
			// Only an empty string counts as no port here; a null port name skips the message.
			if("".equals(avaialablePort)){
				_logger.debug("inside JFrameGetManualWeightManager method::port is unavailable");
				JOptionPane.showMessageDialog(currentFrame, "Please check your scale settings");
			}
		} catch (RS232CInterfaceException e) {
			_logger.error("Error in JFrameGetManualWeightManager constructor:: " + e.getMessage(), e);
			clickedGetWeight = false;
			JOptionPane.showMessageDialog(currentFrame, "Please check your scale settings");
		}
		 
	}
	 
	public void triggerFlagManualWeightManager(JFrameParent parentObj) {
		_logger.debug("inside triggerFlagManualWeightManager method");
		try {
			WeighingScaleManager weighingScaleManager = new WeighingScaleManager();
			
			clickedGetWeight = true;
			_logger.debug("inside JFrameGetManualWeightManager ::  triggerFlagManualWeightManager method::calling receive Event");
			getLogger().debug("triggerFlagManualWeightManager event for weighing scale manager... ItemId :: "+itemId);
			// Passes the current static ID back to the setter, which only adds a debug log entry.
			this.setItemId(itemId);
			// Stores the caller in JFrameWeighedItem's static parent field before the reading is
			// requested.
			JFrameWeighedItem.parent = parentObj;
			weighingScaleManager.receiveEventbyTriggerFlag(itemId);
			_logger.debug("inside JFrameGetManualWeightManager :: triggerFlagManualWeightManager method::calling onDataAvailable");
			
			String avaialablePort = weighingScaleManager.weighingScalePortSelected;
			
			if("".equals(avaialablePort)){
				_logger.debug("inside JFrameGetManualWeightManager :: triggerFlagManualWeightManager method::port is unavailable");
				JOptionPane.showMessageDialog(currentFrame, "Please check your scale settings");
			}
		} catch (RS232CInterfaceException ex) {
			_logger.error("Error in triggerFlagManualWeightManager method:: " + ex.getMessage(), ex);	
			clickedGetWeight = false;
			JOptionPane.showMessageDialog(currentFrame, "Please check your scale settings");
		}
	}
		
	
	
}
